/*
 * Base subscriber whose four subscribe and unsubscribe methods all throw
 * UnsupportedCapabilityException. A subclass must override each operation it offers, and any it
 * leaves alone fails when called instead of doing nothing.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.exceptions.UnsupportedCapabilityException;
import com.jaltatia.iot.messagebroker.handlers.MessageHandler;

public abstract class AbstractSubscriber implements Subscriber {

  @Override
  public void subscribe(String topic, String type) {
    throw new UnsupportedCapabilityException("subscribe not supported");
  }

  @Override
  public MessageHandler unsubscribe(String topic) {
    throw new UnsupportedCapabilityException("unsubscribe not supported");
  }

  @Override
  public void subscribe(String topic, MessageHandler handler) {
    throw new UnsupportedCapabilityException("subscribe not supported");
  }

  @Override
  public void unsubscribe(MessageHandler handler) {
    throw new UnsupportedCapabilityException("unsubscribe not supported");
  }
}
