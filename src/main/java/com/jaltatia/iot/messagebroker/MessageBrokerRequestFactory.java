/*
 * Registers, under the "messagebroker" name, which request and response classes belong to each
 * broker operation, using the maps it inherits.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.AbstractRequestFactory;
import com.jaltatia.iot.messagebroker.impl.PostEventRequest;
import com.jaltatia.iot.messagebroker.impl.PostEventResponse;
import com.jaltatia.iot.messagebroker.impl.SubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.SubscribeResponse;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeResponse;

public class MessageBrokerRequestFactory extends AbstractRequestFactory{
	public MessageBrokerRequestFactory() {
		// The name passed to the parent ties these mappings to the broker's operations.
		super("messagebroker");
	}

	@Override
	public void initialize() {
		// Each operation name is entered in both maps, so a request type always has its matching
		// response type. The names match the broker's method names.
		requestClzMap.put("postEvent", PostEventRequest.class);
		responseClzMap.put("postEvent", PostEventResponse.class);
		
		requestClzMap.put("subscribe", SubscribeRequest.class);
		responseClzMap.put("subscribe", SubscribeResponse.class);
		
		requestClzMap.put("unsubscribe", UnsubscribeRequest.class);
		responseClzMap.put("unsubscribe", UnsubscribeResponse.class);
	}

}
