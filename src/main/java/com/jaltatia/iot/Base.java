/*
 * Abstract base that every module extends. It keeps the message broker passed at construction and
 * requires each subclass to supply a module name and both a synchronous and a callback form of
 * invoke. Dozens of app-server operations default to a not-supported response, and a subclass
 * overrides only those it handles. That response is built by notSupported: it creates an
 * UnsupportedCapabilityException naming the method and the concrete class, logs it under the
 * request id, and turns it into a response with request.clone. The sync form returns that
 * response, and the callback form passes it to the handler. checkRequired and isValidRequest each
 * validate in two styles: one throws or returns a boolean, the other reports through the handler.
 */
package com.jaltatia.iot;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.exceptions.InvalidRequestException;
import com.jaltatia.iot.exceptions.UnsupportedCapabilityException;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.network.response.ResponseHandler;

/**
 * Base for all modules.
 */
public abstract class Base {

    /**
     * Set only by the constructor and left for subclasses to use; this class never reads it.
     */
    protected MessageBroker messageBroker;

    public Base(MessageBroker messageBroker) {
        this.messageBroker = messageBroker;
    }

    public abstract String getModule();

    /**
     * The synchronous form returns the response, while the overload below delivers it through a
     * ResponseHandler instead.
     */
    public abstract IOTResponse invoke(IOTRequest iotRequest);

    public abstract void invoke(IOTRequest iotRequest, ResponseHandler responseHandler);

    /**
     * The app-server calls below all return the same not-supported response for the request's own
     * method until a subclass overrides them.
     */
    public IOTResponse getVerifyCode(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse getWebServiceInfo(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse helloCloud(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse login(IOTRequest request) {
        return notSupported(request);
    }

	public IOTResponse loginMFACode(IOTRequest request) {
		return notSupported(request);
	}
	
	 public IOTResponse logout(IOTRequest request) {
	        return notSupported(request);
	 }

	public IOTResponse modifyCloudPassword(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse passthrough(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse postPushInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse refreshToken(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse register(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse registerWithVerifyCode(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse removeDeviceUser(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse resendRegEmail(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse resetPasswordWithVerifyCode(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse setAlias(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse setBadge(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse subscribeMsg(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse transferDeviceOwnership(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unbindDevice(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse updateAccountInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse uploadAccountAvatar(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse uploadAppConfigInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse uploadDeviceAvatar(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse uploadDeviceConfigInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse usePredict(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse addDeviceUser(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse changeEmail(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse changePhone(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse checkPassword(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse checkVerifyCode(IOTRequest request) {
		return notSupported(request);
	}
	
	public IOTResponse feedback(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse feedbackWithPic(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAccountInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAppConfigInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAppServiceUrl(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAppServiceUrlByCloudUserName(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAppServiceUrlById(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getAppVersions(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getCloudAccountStatus(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getCloudAccountStatusAndUrl(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getDeviceConfigInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getDeviceInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getDeviceList(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getDeviceUserInfo(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getEmailVC4TerminalMFA(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getIntlFwList(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getIntlFwVersions(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getNewestAppVersion(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getNotice(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getResetPasswordEmail(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse getSubscribeMsgType(IOTRequest request) {
		return notSupported(request);
	}

    public void notSupported(IOTRequest request, ResponseHandler responseHandler) {
        // Reports the request's own method; use the three-argument overload to name a different
        // one.
        notSupported(request, request.getMethod(), responseHandler);
    }

    public void notSupported(IOTRequest request, String method, ResponseHandler responseHandler) {
        IOTResponse response;
        // Example: a subclass com.x.Foo reporting "login" produces "Capability: login is not
        // supported by com.x.Foo". For an anonymous subclass, getCanonicalName is null and the
        // message reads "not supported by null".
        String msg = new StringBuilder()
                .append("Capability: ").append(method)
                .append(" is not supported by ").append(getClass().getCanonicalName())
                .toString();
        final UnsupportedCapabilityException e = new UnsupportedCapabilityException(msg);
        logger.logError(request.getRequestId(), e.getMessage(), e);
        // Nothing is thrown to the caller; the exception travels inside the response handed to the
        // handler. The same message text is built in the synchronous overload below, so change the
        // two together.
        response = request.clone(e);
        responseHandler.handle(response);
    }

    public IOTResponse notSupported(IOTRequest request) {
        return notSupported(request, request.getMethod());
    }

    /**
     * The method argument lets a caller report a name other than request.getMethod, for example a
     * sub-operation it cannot serve.
     */
    public IOTResponse notSupported(IOTRequest request, String method) {
        String msg = new StringBuilder()
                .append("Capability: ").append(method)
                .append(" is not supported by ").append(getClass().getCanonicalName())
                .toString();
        final UnsupportedCapabilityException e = new UnsupportedCapabilityException(msg);
        logger.logError(request.getRequestId(), e.getMessage(), e);
        // The exception is logged and wrapped, not thrown, so a caller that skips checking the
        // response will not notice the failure.
        return request.clone(e);
    }

    /**
     * Static, so every module instance shares one logger named after Base rather than after the
     * subclass.
     */
    final private static SDKLogger logger = SDKLogger.getInstance(Base.class.getName());

    /**
     * The throwing form; it also rejects a null request, unlike the callback form below.
     */
    public void checkRequired(IOTRequest request) {
        if (request == null) {
            throw new InvalidRequestException("Invalid request");
        }
        if (request.getData() == null) {
            throw new InvalidRequestException("data is required");
        }
    }

    /**
     * The request must be non-null here, since only its data is checked. A false return means the
     * handler has already received an error response, so the caller should stop without calling it
     * again.
     */
    public boolean checkRequired(IOTRequest request, ResponseHandler responseHandler) {
        if (request.getData() == null) {
            InvalidRequestException e = new InvalidRequestException("IOTRequest.data is required");
            IOTResponse response = request.clone(e);
            responseHandler.handle(response);
            return false;
        }
        return true;
    }

    /**
     * Only the method is checked; what Utils.isBlank treats as blank decides the result.
     */
    public boolean isValidRequest(IOTRequest request) {
        return !Utils.isBlank(request.getMethod());
    }

    public boolean isValidRequest(IOTRequest request, ResponseHandler responseHandler) {
        if (Utils.isBlank(request.getMethod())) {
            // Uses the same message text as the missing-method error in
            // AbstractRequestFactory.build, so both paths report alike.
            IOTResponse response = request.clone(new InvalidRequestException("Mandatory parameter missing: method"));
            responseHandler.handle(response);
            return false;
        }
        return true;
    }

}
