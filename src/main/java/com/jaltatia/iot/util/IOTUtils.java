/*
 * Static helpers for the IOT request and response layer. Null-safe lookups walk from an IOTRequest
 * through its IOTContext to the user or device context. Guards turn failed responses or missing
 * parameters into exceptions, and wrap maps other exceptions onto IOTRuntimeException. Other
 * helpers create classes by name through reflection and parse JSON envelopes whose "data" member
 * is bound to a caller-given class. handleException combines several of these: it reads the device
 * id and token through the context lookups, logs a summary and returns a response built from the
 * request.
 */
package com.jaltatia.iot.util;

import com.google.gson.JsonObject;
import com.jaltatia.common.exceptions.AssertionException;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.exceptions.IOTException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.exceptions.InvalidRequestException;
import com.jaltatia.iot.exceptions.MandatoryParameterMissingException;
import com.jaltatia.network.transport.http.HttpResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

public class IOTUtils {
    /**
     * One static logger shared by every method here.
     */
    private static SDKLogger logger = SDKLogger.getInstance(IOTUtils.class.getName());

    /**
     * A null response becomes GeneralException. Any status other than SUCCESS becomes
     * IOTRuntimeException carrying the response's own error code and message, so callers should
     * read response data only after this returns.
     */
    public static void checkError(IOTResponse response) {
        if (null == response) {
            throw new GeneralException("Iot response is null");
        }
        if (response.getStatus() != IOTResponseStatus.SUCCESS) {
            throw new IOTRuntimeException(response.getErrorCode(), response.getMsg());
        }
    }

    /**
     * Null fails for any type. Strings also fail when Utils.isBlank judges them blank; other
     * values such as an empty collection or zero pass.
     */
    public static <T> void checkMandatoryParameter(final T value, final String parameterName) {
        if (value == null) {
            throw new MandatoryParameterMissingException(parameterName);
        }

        if (value instanceof String) {
            if (Utils.isBlank((String) value)) {
                throw new MandatoryParameterMissingException(parameterName);
            }
        }
    }

    /**
     * Always throws; because the return type is void, callers still need their own return or throw
     * after the call to satisfy the compiler.
     */
    public static void exception(int errorCode, String errorMessage) {
        throw new IOTRuntimeException(errorCode, errorMessage);
    }

    /**
     * Like the other user-context getters, this returns null rather than throwing when the
     * request, its IOTContext or its UserContext is missing.
     */
    public static Long getAccountId(IOTRequest request) {
        UserContext userContext = getUserContext(request);
        return userContext == null ? null : userContext.getAccountId();
    }

    public static String getAccountToken(IOTRequest request) {
        UserContext userContext = getUserContext(request);
        return userContext == null ? null : userContext.getAccountToken();
    }
    public static String getClientId(IOTRequest request) {
        UserContext userContext = getUserContext(request);
        return userContext == null ? null : userContext.getClientId();
    }

    public static DeviceCategory getDeviceCategory(IOTRequest request) {
        DeviceContext deviceContext = getDeviceContext(request);
        return deviceContext == null ? null : deviceContext.getDeviceCategory();
    }

    /**
     * Each link of the request to IOTContext to DeviceContext chain is checked, so the device
     * getters built on this return null when any link is missing.
     */
    public static DeviceContext getDeviceContext(IOTRequest request) {
        if (request == null) return null;
        IOTContext iotContext = request.getIotContext();
        if (iotContext == null)  return null;
        return iotContext.getDeviceContext();
    }

    public static String getDeviceId(IOTRequest request) {
        DeviceContext deviceContext = getDeviceContext(request);
        return deviceContext == null ? null : deviceContext.getDeviceId();
    }

    public static String getDeviceType(IOTRequest request) {
        DeviceContext deviceContext = getDeviceContext(request);
        return deviceContext == null ? null : deviceContext.getDeviceType();
    }

    /**
     * A blank email is reported as null, so callers see one value for both absent and empty. Any
     * other address is passed through Utils.normalize.
     */
    public static String getEmail(IOTRequest request) {
        UserContext userContext = getUserContext(request);
        if (userContext == null) return null;
        String email = userContext.getEmail();
        if (Utils.isBlank(email)) return null;
        return Utils.normalize(email);
    }

    /**
     * Requires a non-null response. On failure it joins code and message with a space, so code
     * 1001 with message "timeout" gives "1001 timeout". On success it returns null.
     */
    public static String getErrorString(IOTResponse response) {
        if (response.getStatus() != IOTResponseStatus.SUCCESS) {
            return response.getErrorCode() + " " + response.getMsg();
        } else {
            return null;
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Each reflective failure is
     * logged and rethrown as IOTRuntimeException with IOT_GENERAL_EXCEPTION and the original
     * exception as cause.
     */
    public static Object getInstanceByClassName(String className) {
        Object rs = null;
        try {
            Class<?> clazz = Class.forName(className);
            rs = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            logger.logError("cannot not find Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (IllegalAccessException e) {
            logger.logError("cannot not access Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (InstantiationException e) {
            logger.logError("cannot not instantiate Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        }
        return rs;
    }

    public static String getTerminalId(IOTRequest request) {
        UserContext userContext = getUserContext(request);
        return userContext == null ? null : userContext.getTerminalId();
    }

    public static UserContext getUserContext(IOTRequest request) {
        if (request == null) {
            return null;
        }
        if (request.getIotContext() == null) {
            return null;
        }
        return request.getIotContext().getUserContext();
    }

    /**
     * Builds one log line of the form "[requestId] (method) deviceId=... token=*** code message"
     * and returns the response that request.clone builds for this exception. Example: request
     * "r1", method "bind", device "d7", a token, and an IOTRuntimeException with code 1001 and
     * message "denied" give "[r1] (bind) deviceId=d7 token=*** 1001 denied ".
     */
    public static <REQ extends Request, RES extends Response> IOTResponse<RES> handleException(final IOTRequest<REQ> request, final Exception e) {
        StringBuilder message = new StringBuilder();
        message.append("[");
        message.append(request.getRequestId());
        message.append("] (");
        message.append(request.getMethod());
        message.append(") ");

        // The deviceId and token parts are added only when non-blank, so a request without context
        // still produces a log line.
        String deviceId = IOTUtils.getDeviceId(request);
        if (!Utils.isBlank(deviceId)) {
            message.append("deviceId=");
            message.append(deviceId);
            message.append(" ");
        }

        String token = IOTUtils.getAccountToken(request);
        if (!Utils.isBlank(token)) {
            // the token itself is a credential and is kept out of the log
            message.append("token=");
            message.append("***");
            message.append(" ");
        }

        // An IOTRuntimeException contributes its error code and message. Any other exception
        // contributes its canonical class name and message instead.
        if (e instanceof IOTRuntimeException) {
            IOTRuntimeException exception = (IOTRuntimeException) e;
            message.append(exception.getErrorCode());
            message.append(" ");
            message.append(exception.getMessage());
			message.append(" ");
        } else {
            message.append(e.getClass().getCanonicalName());
            message.append(": ");
            message.append(e.getMessage());
        }
        // The summary is logged at SEVERE with a fixed prefix. The full exception is passed to the
        // logger only when FINE is enabled.
        if (logger.isLoggable(Level.SEVERE)) {
            logger.log(logger.createRecord(Level.SEVERE, "Skylight_" + message.toString(), null));
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logError(request.getRequestId(), e.getMessage(), e);
        }
        return request.clone(e);
    }



    /**
     * Only the account id is set; the other user fields and the device context stay as the impl
     * constructors leave them.
     */
    public static IOTContextImpl newIOTContext(Long accountId) {
        UserContextImpl userContext = new UserContextImpl();
        userContext.setAccountId(accountId);
        return new IOTContextImpl(userContext);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Request> IOTRequest<T> parseIOTRequest(JsonObject jsonElement, Class<T> dataGsonClazz) {
        IOTRequest iotRequest;
        Request data;
        JsonObject jsonData = null;
        try {
            // Removing "data" takes the payload out of the caller's JsonObject. The envelope then
            // binds to IOTRequest without it, and the payload binds to the requested class
            // separately. The caller's object no longer has its "data" member afterwards.
            jsonData = (JsonObject) jsonElement.remove("data");
            iotRequest = JsonUtils.fromJsonElement(jsonElement, IOTRequest.class);
            data = (Request) JsonUtils.fromJsonElement(jsonData, dataGsonClazz);
            iotRequest.setData(data);
        } catch (Throwable e) {
            // Any failure becomes InvalidRequestException, including a "data" member that is not a
            // JSON object and so fails the cast. The message shows the JSON as it stands after the
            // payload was removed.
            throw new InvalidRequestException("failed to convert " + jsonElement.toString() + " into IOTRequest");
        }
        return iotRequest;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Response> IOTResponse<T> parseIOTResponse(JsonObject jsonElement, Class<T> dataGsonClazz) {
        IOTResponse iotResponse;
        Response data;
        JsonObject jsonData = null;
        try {
            jsonData = (JsonObject) jsonElement.remove("data");
            iotResponse = JsonUtils.fromJsonElement(jsonElement, IOTResponse.class);
            data = (Response) JsonUtils.fromJsonElement(jsonData, dataGsonClazz);
            iotResponse.setData(data);
        } catch (Throwable e) {
            throw new InvalidRequestException("failed to convert " + jsonElement.toString() + " into IOTRequest");
        }
        return iotResponse;
    }

    /**
     * IOTException and AssertionException are rebuilt with their error code and message. An
     * IOTRuntimeException is returned unchanged. Anything else becomes a GeneralException wrapping
     * it.
     */
    public static IOTRuntimeException wrap(Exception exception) {
        if ( exception instanceof IOTException) {
            IOTException iotException = (IOTException) exception;
            return new IOTRuntimeException(iotException.getErrorCode(), iotException.getMessage());
        } else if (exception instanceof IOTRuntimeException) {
            return (IOTRuntimeException) exception;
        } else if (exception instanceof AssertionException) {
            AssertionException assertionException = (AssertionException) exception;
            return new IOTRuntimeException(assertionException.getErrorCode(), assertionException.getMessage());
        }
        return new GeneralException(exception);
    }

    /**
     * Same mapping as the one-argument wrap, except an unrecognized exception gets the
     * caller-supplied code with its own message instead of becoming a GeneralException.
     */
    public static IOTRuntimeException wrap(Exception exception, int general) {
        if ( exception instanceof IOTException) {
            IOTException iotException = (IOTException) exception;
            return new IOTRuntimeException(iotException.getErrorCode(), iotException.getMessage());
        } else if (exception instanceof IOTRuntimeException) {
            return (IOTRuntimeException) exception;
        } else if (exception instanceof AssertionException) {
            AssertionException assertionException = (AssertionException) exception;
            return new IOTRuntimeException(assertionException.getErrorCode(), assertionException.getMessage());
        }
        return new IOTRuntimeException(general, exception.getMessage());
    }

    public static String getDeviceId(DeviceContext deviceContext) {
        // Concatenation turns the id into a String; deviceContext must not be null.
        return deviceContext.getDeviceId() + "";
    }

    /**
     * A null response and an exception recorded on the response both become GeneralException; the
     * HTTP status itself is not examined here.
     */
    public static void checkError(HttpResponse httpResponse) {
        if (null == httpResponse) {
            throw new GeneralException("Http response is null");
        }
        if (httpResponse.getException() != null) {
            throw new GeneralException(httpResponse.getException());
        }
    }

    public static Object getInstanceByClassName(String className, Class[] classes, Object[] objects) {
        Object rs = null;
        try {
            Class<?> clazz = Class.forName(className);
            // getConstructor looks up a public constructor whose parameter types match classes
            // exactly and in order, and objects supplies the matching arguments. Every reflective
            // failure becomes IOTRuntimeException with IOT_GENERAL_EXCEPTION, including an
            // exception thrown by the constructor itself, which arrives as
            // InvocationTargetException.
            rs = clazz.getConstructor(classes).newInstance(objects);
        } catch (ClassNotFoundException e) {
            logger.logError("cannot not find Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (IllegalAccessException e) {
            logger.logError("cannot not access Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (InstantiationException e) {
            logger.logError("cannot not instantiate Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (NoSuchMethodException e) {
            logger.logError("cannot not instantiate Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        } catch (InvocationTargetException e) {
            logger.logError("cannot not instantiate Handler class");
            throw new IOTRuntimeException(ErrorConstants.IOT_GENERAL_EXCEPTION, e);
        }
        return rs;
    }
}
