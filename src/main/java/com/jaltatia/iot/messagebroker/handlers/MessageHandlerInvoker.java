/*
 * Passes message, error and completion events on to the next stage.
 */
package com.jaltatia.iot.messagebroker.handlers;

public interface MessageHandlerInvoker {

	MessageHandlerInvoker fireMessageReceived(Object msg);
	MessageHandlerInvoker fireExceptionCaught(Throwable e);
	MessageHandlerInvoker fireMessageHandled();

}
