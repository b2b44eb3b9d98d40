/*
 * Runs a typed handling step and forwards whatever it puts into the output list, one message at a
 * time, to the next link.
 */
package com.jaltatia.iot.messagebroker.handlers;

import com.jaltatia.iot.messagebroker.MessageHandlerContext;

import java.util.ArrayList;

public abstract class AbstractMessageHandler<T> extends MessageHandlerAdapter {
	public AbstractMessageHandler(String id) {
		super(id);
	}
	@Override
	@SuppressWarnings("unchecked")
	public void messageReceived(MessageHandlerContext ctx, Object msg) {
		ArrayList<Object> out = new ArrayList<Object>();
		try {
			// The cast is unchecked; a payload of the wrong type fails inside the subclass method
			// and ends up in the catch below.
			handleReceivedMessage(ctx, (T)msg, out);
		} catch (Exception ex) {
			ctx.fireExceptionCaught(ex);
			return;
		} finally {
			// Runs even after an exception: messages added before the failure are still forwarded,
			// after the error has been fired.
			for(Object m : out) {
				ctx.fireMessageReceived(m);
			}	
		}
	}
	public abstract void handleReceivedMessage(MessageHandlerContext ctx, T msg, ArrayList<Object> out);

}
