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
     * Stored as given; null is not checked.
     */
    protected MessageBroker messageBroker;

    public Base(MessageBroker messageBroker) {
        this.messageBroker = messageBroker;
    }

    public abstract String getModule();

    /**
     * Synchronous and callback forms; subclasses implement both.
     */
    public abstract IOTResponse invoke(IOTRequest iotRequest);

    public abstract void invoke(IOTRequest iotRequest, ResponseHandler responseHandler);

    /**
     * unsupportedA through unsupportedLowerZ all return the same not-supported response for the
     * request's own method; the letter in the name does not change the result.
     */
    public IOTResponse unsupportedA(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse unsupportedB(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse unsupportedC(IOTRequest request) {
        return notSupported(request);
    }

    public IOTResponse unsupportedD(IOTRequest request) {
        return notSupported(request);
    }

	public IOTResponse unsupportedE(IOTRequest request) {
		return notSupported(request);
	}
	
	 public IOTResponse unsupportedF(IOTRequest request) {
	        return notSupported(request);
	 }

	public IOTResponse unsupportedG(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedH(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedI(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedJ(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedK(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedL(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedM(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedN(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedO(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedP(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedQ(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedR(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedS(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedT(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedU(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedV(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedW(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedX(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedY(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedZ(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerA(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerB(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerC(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerD(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerE(IOTRequest request) {
		return notSupported(request);
	}
	
	public IOTResponse unsupportedLowerF(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerG(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerH(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerI(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerJ(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerK(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerL(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerM(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerN(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerO(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerP(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerQ(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerR(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerS(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerT(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerU(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerV(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerW(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerX(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerY(IOTRequest request) {
		return notSupported(request);
	}

	public IOTResponse unsupportedLowerZ(IOTRequest request) {
		return notSupported(request);
	}

    /**
     * Callback form: the not-supported response goes to responseHandler instead of being returned.
     */
    public void notSupported(IOTRequest request, ResponseHandler responseHandler) {
        notSupported(request, request.getMethod(), responseHandler);
    }

    public void notSupported(IOTRequest request, String method, ResponseHandler responseHandler) {
        IOTResponse response;
        // Names the method and the runtime class. An anonymous subclass has no canonical name, so
        // the text reads "null" there.
        String msg = new StringBuilder()
                .append("Capability: ").append(method)
                .append(" is not supported by ").append(getClass().getCanonicalName())
                .toString();
        final UnsupportedCapabilityException e = new UnsupportedCapabilityException(msg);
        // Logged under the request id before the error response is built.
        logger.logTaggedError(request.getRequestId(), e.getMessage(), e);
        response = request.clone(e);
        responseHandler.handle(response);
    }

    public IOTResponse notSupported(IOTRequest request) {
        return notSupported(request, request.getMethod());
    }

    public IOTResponse notSupported(IOTRequest request, String method) {
        IOTResponse response;
        String msg = new StringBuilder()
                .append("Capability: ").append(method)
                .append(" is not supported by ").append(getClass().getCanonicalName())
                .toString();
        final UnsupportedCapabilityException e = new UnsupportedCapabilityException(msg);
        logger.logTaggedError(request.getRequestId(), e.getMessage(), e);
        return request.clone(e);
    }

    /**
     * Static, so declaring it after the methods that use it makes no difference.
     */
    final private static SDKLogger logger = SDKLogger.getInstance(Base.class.getName());

    /**
     * Throws instead of answering through a handler, and it rejects a null request, which the
     * handler form does not check.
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
     * Reports missing data through responseHandler and returns false so the caller stops. request
     * must not be null.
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
     * A method that Utils.isBlank reports as blank makes the request invalid.
     */
    public boolean isValidRequest(IOTRequest request) {
        return !Utils.isBlank(request.getMethod());
    }

    /**
     * Returns false after the error response has already been sent, so callers must not send
     * another.
     */
    public boolean isValidRequest(IOTRequest request, ResponseHandler responseHandler) {
        if (Utils.isBlank(request.getMethod())) {
            IOTResponse response = request.clone(new InvalidRequestException("Mandatory parameter missing: method"));
            responseHandler.handle(response);
            return false;
        }
        return true;
    }

}
