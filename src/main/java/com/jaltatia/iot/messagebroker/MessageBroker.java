/*
 * Broker contract with two styles: direct calls that take a message or handler object, and
 * request/response calls that carry the data in a typed request and report the result in a typed
 * response.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.messagebroker.impl.PostEventRequest;
import com.jaltatia.iot.messagebroker.impl.PostEventResponse;
import com.jaltatia.iot.messagebroker.impl.SubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.SubscribeResponse;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeResponse;

public interface MessageBroker {
	public void postEvent(Message message);
	public void subscribe(MessageHandler handler);
	public void unsubscribe(MessageHandler handler);
	/**
	 * Request-based variants return their outcome in the response instead of throwing.
	 */
	IOTResponse<PostEventResponse> postEvent(IOTRequest<PostEventRequest> message);
	IOTResponse<SubscribeResponse> subscribe(IOTRequest<SubscribeRequest> message);
	public IOTResponse<UnsubscribeResponse> unsubscribe(IOTRequest<UnsubscribeRequest> message);


}
