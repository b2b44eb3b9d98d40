/*
 * Decodes one message into zero or more messages, each passed on in order.
 */
package com.jaltatia.iot.messagebroker.handlers;

import com.jaltatia.iot.exceptions.CodecException;
import com.jaltatia.iot.messagebroker.MessageHandlerContext;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageToMessageDecoder< T> extends MessageHandlerAdapter{

	public MessageToMessageDecoder(String id) {
		super(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void messageReceived(MessageHandlerContext ctx, Object msg) {
		ArrayList<Object> out = new ArrayList<Object>();
		int size;
		try {
			decode(ctx, (T)msg, out);
		} catch(CodecException ex) {
			// Codec and other failures are handled alike: the error is fired down the chain.
			ctx.fireExceptionCaught(ex);
		} catch(Exception ex) {
			ctx.fireExceptionCaught(ex);
		} finally { 
			// Forwarding runs even after a failure, so outputs decoded before the error still go
			// on, after the error event.
			size = out.size();
			for(int i = 0; i< size; i++) {
				ctx.fireMessageReceived(out.get(i));
			}
		}
	}

	
	public abstract void decode(MessageHandlerContext ctx, T data, List<Object> out);
}
