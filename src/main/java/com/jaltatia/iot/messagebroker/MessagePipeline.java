/*
 * Ordered chain of handlers, each under an id; handlers can be placed first, last or next to an
 * existing id, removed by id, and fed messages.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.messagebroker.handlers.MessageHandler;

public interface MessagePipeline  {
	
	MessagePipeline addAfter(String id, String newId, MessageHandler handler);
	MessagePipeline addBefore(String id, String newId, MessageHandler handler);
	MessagePipeline addFirst(String id, MessageHandler handler);
	MessagePipeline addLast(String id, MessageHandler handler);

	MessageHandler remove(String id);
	void handleMessage(Object msg);
}
