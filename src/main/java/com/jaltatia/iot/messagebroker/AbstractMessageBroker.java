/*
 * Base broker that routes generic requests by method name to subscribe, unsubscribe or postEvent,
 * and by default treats every operation as unsupported. The request-style methods return the
 * result of the inherited notSupported. The handler- and message-style methods throw
 * IOTRuntimeException. Subclasses override whichever operations they implement.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.Base;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.messagebroker.impl.PostEventRequest;
import com.jaltatia.iot.messagebroker.impl.PostEventResponse;
import com.jaltatia.iot.messagebroker.impl.SubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.SubscribeResponse;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeRequest;
import com.jaltatia.iot.messagebroker.impl.UnsubscribeResponse;
import com.jaltatia.network.response.ResponseHandler;

/**
 * Base class for message broker abstraction.
 */
public abstract class AbstractMessageBroker extends Base implements MessageBroker {

  /**
   * Module name reported by getModule. The three constants below are the method names that
   * invoke(IOTRequest) matches.
   */
  public static final String MODULE = "messagebroker";
  public static final String postEvent = "postEvent";
  public static final String subscribe = "subscribe";
  public static final String unsubscribe = "unsubscribe";

  public AbstractMessageBroker(MessageBroker broker) {
    super(broker);
  }

  @Override
  public String getModule() {
    return MODULE;
  }

  @Override
  public void invoke(IOTRequest request, ResponseHandler cb) {
    // The callback form never dispatches: every request goes to notSupported, whatever its method.
    notSupported(request, cb);
  }

  @Override
  public IOTResponse invoke(IOTRequest request) {
    IOTResponse response = null;
    // A method name other than the three constants matches no case, so null is returned. A null
    // method throws NullPointerException from the String switch.
    switch (request.getMethod()) {
      case subscribe:
        // These unchecked casts only change the generic type. Nothing checks that the payload
        // really is of the named request class.
        response = subscribe((IOTRequest<SubscribeRequest>) request);
        break;
      case unsubscribe:
        response = unsubscribe((IOTRequest<UnsubscribeRequest>) request);
        break;
      case postEvent:
        response = postEvent((IOTRequest<PostEventRequest>) request);
        break;
    }

    return response;
  }

  @Override
  public void postEvent(Message message) {
    throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, "Not implemented");
  }

  @Override
  public IOTResponse<PostEventResponse> postEvent(IOTRequest<PostEventRequest> request) {
    return notSupported(request);
  }

  @Override
  public void subscribe(MessageHandler handler) {
    throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, "Not implemented");
  }

  @Override
  public IOTResponse<SubscribeResponse> subscribe(IOTRequest<SubscribeRequest> request) {
    return notSupported(request);
  }

  @Override
  public void unsubscribe(MessageHandler handler) {
    throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, "Not implemented");
  }

  @Override
  public IOTResponse<UnsubscribeResponse> unsubscribe(IOTRequest<UnsubscribeRequest> request) {
    return notSupported(request);
  }
}
