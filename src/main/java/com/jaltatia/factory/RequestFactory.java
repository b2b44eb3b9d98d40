/*
 * When the class loads, builds a map from module name to request factory holding one
 * MessageBrokerRequestFactory under the module name it reports.
 */
package com.jaltatia.factory;

import com.jaltatia.iot.RequestBuilder;
import com.jaltatia.iot.messagebroker.MessageBrokerRequestFactory;

import java.util.HashMap;

public class RequestFactory {

  static {
    HashMap<String, RequestBuilder.RequestFactory> factories = new HashMap<String, RequestBuilder.RequestFactory>();
    RequestBuilder.RequestFactory messageBrokerFactory = new MessageBrokerRequestFactory();
    factories.put(messageBrokerFactory.getModule(), messageBrokerFactory);
  }
}
