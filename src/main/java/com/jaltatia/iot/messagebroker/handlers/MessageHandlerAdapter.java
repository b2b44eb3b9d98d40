/*
 * Default handler that passes every event unchanged to the next link in the chain.
 */
package com.jaltatia.iot.messagebroker.handlers;

import com.jaltatia.iot.messagebroker.MessageHandlerContext;

public class MessageHandlerAdapter implements MessageHandler {
	protected String id;
	
	/**
	 * Leaves the id null.
	 */
	public MessageHandlerAdapter() {
		
	}
	public MessageHandlerAdapter(String id) {
		this.id = id;
	}
	@Override
	public void exceptionCaught(MessageHandlerContext ctx, Throwable e) {
		ctx.fireExceptionCaught(e);
		
	}
	@Override
	public String id() {
		return id;
	}

	@Override
	public void messageHandled(MessageHandlerContext ctx) {
		ctx.fireMessageHandled();
	}
	@Override
	public void messageReceived(MessageHandlerContext ctx, Object msg) {
		try {
			// Errors thrown further down the chain during forwarding are caught here and sent on
			// as an error event.
			ctx.fireMessageReceived(msg);
		} catch (Throwable ex) {
			ctx.fireExceptionCaught(ex);
		}
	}
}
