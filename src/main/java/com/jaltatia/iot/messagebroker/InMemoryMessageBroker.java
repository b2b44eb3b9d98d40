/*
 * Keeps a registry of message handlers in memory, keyed by handler id, and answers post, subscribe
 * and unsubscribe requests by wrapping the result or the failure in a response cloned from the
 * request. The handler map is static, so every broker instance in the same class loader reads and
 * changes the same registry. Failures in the request-based methods are logged and returned in the
 * response, not thrown.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.events.IotEvent;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.messagebroker.impl.PostEventRequest;
import com.jaltatia.iot.messagebroker.impl.PostEventResponse;
import com.jaltatia.iot.messagebroker.impl.SubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.SubscribeResponse;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeResponse;
import com.jaltatia.iot.util.IOTUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryMessageBroker implements MessageBroker {

  private static final SDKLogger logger = SDKLogger.getInstance(InMemoryMessageBroker.class.getName());
  /**
   * Static and concurrent: all instances share it. A null handler id fails on insert because this
   * map type rejects null keys.
   */
  private static Map<String, MessageHandler> handlers = new ConcurrentHashMap<String, MessageHandler>();

	public InMemoryMessageBroker() {
	
	}

	public void postEvent(Message message) {
		
	}

	public void subscribe(MessageHandler handler) {
		// Replaces any handler already registered under the same id without warning.
		handlers.put(handler.id(), handler);
	}
	public void unsubscribe(MessageHandler handler) {
		// The check only skips the remove call; removing a missing key would also be a no-op.
		if(!handlers.containsKey(handler.id())) {
			return;
		}
		handlers.remove(handler.id());
	}

	@Override
	public IOTResponse<PostEventResponse> postEvent(IOTRequest<PostEventRequest> message) {
		try {
			 PostEventRequest data = message.getData();
			 new IotEvent.Builder<>()
			 	.withId(Utils.randomCode()) 	
					.withTimestamp((data.getTimestamp() != null)? data.getTimestamp().longValue() : System.currentTimeMillis())
					.withName(data.getName())
					.withType(data.getType())
					.withServiceContext(message)
					.withData(data.getData())
					.withVersion(1)
					.build();
			
			 
			return  message.clone(IOTResponseStatus.SUCCESS, new PostEventResponse());
			
		} catch (Exception ex) {
			logger.logErrorWithCause(ex.getMessage(), ex);
			return message.clone(ex);
		}
	}
	
	@Override
	public IOTResponse<SubscribeResponse> subscribe(IOTRequest<SubscribeRequest> message) {
		try {
			 SubscribeRequest data = message.getData();
			 String handlerId = data.getHandlerId();
			 String handlerClz = data.getHandler();
			 
			 IOTResponse<SubscribeResponse> resp = null;
			 
			 // Fast rejection when the id is already registered, before any class loading or
			 // instantiation.
			 MessageHandler handler = handlers.get(handlerId);
			 if(handler != null) {
			 		throw new GeneralException("duplicate handler");
			 }
			 
			 // Loads the class without running its static initializers, so a class that is not a
			 // handler is rejected before any of its code runs.
			 Class<?> clz = Class.forName(handlerClz, false, InMemoryMessageBroker.class.getClassLoader());
			 if(!MessageHandler.class.isAssignableFrom(clz)) {
			 		throw new GeneralException("invalid handler");
			 }
			 
			 handler = (MessageHandler)IOTUtils.getInstanceByClassName(handlerClz);
			 // Rechecked atomically because another thread may register the same id between the
			 // earlier lookup and this insert; the first registration wins.
			 if(handlers.putIfAbsent(handlerId, handler) != null) {
			 		throw new GeneralException("duplicate handler");
			 }
					
			 resp = message.clone(IOTResponseStatus.SUCCESS, new SubscribeResponse());
			 return resp;
		} catch (Exception ex) {
			logger.logErrorWithCause(ex.getMessage(), ex);
			return message.clone(ex);
		}
	}
	@Override
	public IOTResponse<UnsubscribeResponse> unsubscribe(IOTRequest<UnsubscribeRequest> message) {
		try {
			UnsubscribeRequest req = message.getData();
			String handlerId = req.getHandlerId();
			// A blank or missing id removes nothing, and success is reported whether or not a
			// handler was registered under that id.
			if(!Utils.isBlank(handlerId)) {
				handlers.remove(handlerId);
			}
			return message.clone(IOTResponseStatus.SUCCESS, new UnsubscribeResponse());
		} catch (Exception ex) {			
			logger.logErrorWithCause(ex.getMessage(), ex);
			return message.clone(ex);
		} 
	}
	
	

}
