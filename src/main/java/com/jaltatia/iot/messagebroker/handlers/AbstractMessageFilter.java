/*
 * Passes a message on unchanged when the subclass accepts it and drops it otherwise.
 */
package com.jaltatia.iot.messagebroker.handlers;

import com.jaltatia.iot.messagebroker.MessageHandlerContext;

import java.util.ArrayList;

public abstract class AbstractMessageFilter< T> extends AbstractMessageHandler<T>{

	public AbstractMessageFilter(String id) {
		super(id);
	}

	@Override
	public void handleReceivedMessage(MessageHandlerContext ctx, T msg, ArrayList<Object> out) {

		// A message that fails the test is not added, so nothing is forwarded.
		if(isApplicable(msg)) {
			out.add(msg);
		}
		
	}
	public abstract boolean isApplicable( T msg);

}
