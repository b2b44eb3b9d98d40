/*
 * Registers handlers for a topic, either as an object or by class name, and removes them by object
 * or id.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.messagebroker.handlers.MessageHandler;

public interface Subscriber {
	void subscribe(String topic, MessageHandler handler);
	void subscribe(String topic, String handlerClz);
	void unsubscribe(MessageHandler handler);
	MessageHandler unsubscribe(String id);
}
