/*
 * Per-handler link in a pipeline: it exposes its handler, its pipeline and its id, and passes
 * received messages, errors and completion on along the chain.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.messagebroker.handlers.MessageHandlerInvoker;

public interface MessageHandlerContext extends MessageHandlerInvoker{

	MessageHandler handler();

	MessagePipeline pipeline();
	
	String id();

	MessageHandlerContext fireMessageReceived(Object message);
	MessageHandlerContext fireExceptionCaught(Throwable e);
	MessageHandlerContext fireMessageHandled();

}
