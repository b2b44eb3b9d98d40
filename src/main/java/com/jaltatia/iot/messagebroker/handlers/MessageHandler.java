/*
 * One step in a message chain, reacting to a received message, completion and errors, and known by
 * its id.
 */
package com.jaltatia.iot.messagebroker.handlers;

import com.jaltatia.iot.messagebroker.MessageHandlerContext;

public interface MessageHandler  {

	void messageReceived(MessageHandlerContext ctx, Object msg) ;
	void messageHandled(MessageHandlerContext ctx);
	void exceptionCaught(MessageHandlerContext ctx, Throwable e);
	
	String id();

}
