/*
 * Wraps a typed Request payload with routing data (module, method, path, optional local URL), a
 * request id, a correlation id, a creation timestamp and an IOTContextImpl holding user and device
 * details. It also produces IOTResponse objects that carry the same ids. Instances come from the
 * constructors, which store a clone of the given context, or from the nested RequestBuilder, whose
 * build() fills in a blank id or a missing timestamp. The clone overloads either re-wrap a new
 * payload under the same request and correlation ids or build a response carrying those ids.
 * ResponseBuilder derives status, error code, message and elapsed time from an exception and the
 * originating request.
 */
package com.jaltatia.iot;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.schema.Ignore;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.exceptions.ForbiddenException;
import com.jaltatia.iot.exceptions.IOTException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.exceptions.UnauthorizedException;
import com.jaltatia.network.response.ResponseHandler;

/**
 * IOT Request Data Structure
 */
@SuppressWarnings("WeakerAccess")
public class IOTRequest<T extends Request> implements ServiceContext {
    /**
     * Copied into every clone and response, but never generated here, so it stays null unless a
     * caller sets it.
     */
    private String correlationId;
    private T data;
    private String localRequestUrl;
    private String method;
    private String module;
    private String path;
    /**
     * Carried over by both clone(REQ...) overloads but not by cloneUsingBuilder.
     */
    @Ignore
    private String raw;
    private String requestId;
    /**
     * Transient, so Java serialization drops the handler and the timestamp; a deserialized request
     * has a null timestamp, and ResponseBuilder then computes no response time for it.
     */
    private transient ResponseHandler responseHandler;
    private transient Long timestamp;
    private boolean retryAfterTokenExpired;
    private IOTContextImpl iotContext;

    private static final long serialVersionUID = 1L;

    public static <T extends Request> RequestBuilder<T> builder() {
        return new RequestBuilder<>();
    }

    /**
     * Creates the IOTContextImpl and its UserContextImpl on first use, so the account and email
     * setters work even on a request built without a context.
     */
    private UserContextImpl getOrCreateUserContext() {
        if (iotContext == null) {
            iotContext = new IOTContextImpl();
        }
        UserContextImpl userContext = iotContext.getUserContext();
        if (userContext == null) {
            userContext = new UserContextImpl();
            iotContext.setUserContext(userContext);
        }
        return userContext;
    }

    /**
     * Every construction path, including RequestBuilder.build(), goes through here, so each
     * request starts with a fresh random id, the current time and retry enabled.
     */
    private IOTRequest() {
        this.requestId = Utils.randomCode();
        this.timestamp = System.currentTimeMillis();
        this.retryAfterTokenExpired = true;
    }

    public IOTRequest(IOTContext iotContext, T data) {
        this();
        // Requires a non-null IOTContextImpl; a null argument throws NullPointerException and any
        // other IOTContext type throws ClassCastException. The field holds the result of clone(),
        // not the caller's instance.
        this.iotContext = ((IOTContextImpl) iotContext).clone();
        this.data = data;
        // With null data, method and path stay null until setData or the setters fill them.
        if (data != null) {
            this.method = data.getMethod();
            this.path = data.getPathV2();
        }
    }

    /**
     * Builds a request with no payload; method, path and data stay null.
     */
    public IOTRequest(IOTContext iotContext) {
        this();
        this.iotContext = ((IOTContextImpl) iotContext).clone();
        this.timestamp = System.currentTimeMillis();
        this.retryAfterTokenExpired = true;
    }

    public IOTRequest(IOTContext iotContext, T data, String localRequestUrl) {
        this(iotContext, data);
        this.localRequestUrl = localRequestUrl;
    }

    /**
     * Only requestId, correlationId and raw are copied; the new request gets its own timestamp and
     * a true retry flag, and module, localRequestUrl and responseHandler are not carried over.
     */
    public <REQ extends Request> IOTRequest<REQ> clone(REQ request) {
        IOTRequest<REQ> iotRequest = new IOTRequest<>(this.iotContext, request);
        iotRequest.setRequestId(this.requestId);
        iotRequest.setCorrelationId(this.correlationId);
        iotRequest.setRaw(this.raw);
        return iotRequest;
    }

    public <REQ extends Request> IOTRequest<REQ> clone(REQ request, String localRequestUrl) {
        IOTRequest<REQ> iotRequest = new IOTRequest<>(this.iotContext, request, localRequestUrl);
        iotRequest.setRequestId(this.requestId);
        iotRequest.setCorrelationId(this.correlationId);
        iotRequest.setRaw(this.raw);
        return iotRequest;
    }

    public <RES extends Response> IOTResponse<RES> clone(int errorCode, String msg) {
        return clone(errorCode, msg, null);
    }

    /**
     * Always yields a FAILED response with the given code and message, tagged with this request's
     * ids.
     */
    public <RES extends Response> IOTResponse<RES> clone(int errorCode, String msg, String description) {
        IOTResponse<RES> iotResponse = new IOTResponse<>(IOTResponseStatus.FAILED, errorCode, msg);
        iotResponse.setRequestId(this.requestId);
        iotResponse.setCorrelationId(this.correlationId);
        iotResponse.setDescription(description);
        return iotResponse;
    }

    /**
     * IOTResponse(e) first derives a status from the exception type; the given status then
     * replaces it.
     */
    public <RES extends Response> IOTResponse<RES> clone(IOTResponseStatus status, Exception e) {
        IOTResponse<RES> iotResponse = new IOTResponse<>(e);
        iotResponse.setStatus(status);
        iotResponse.setRequestId(this.requestId);
        iotResponse.setCorrelationId(this.correlationId);
        return iotResponse;
    }

    /**
     * The status code becomes the error code while the status itself is FAILED, e.g.
     * clone(TIMEOUT, "late") gives status FAILED, errorCode 7, msg "late".
     */
    public <RES extends Response> IOTResponse<RES> clone(IOTResponseStatus status, String msg) {
        return clone(status.getCode(), msg, null);
    }

    public <RES extends Response> IOTResponse<RES> clone(IOTResponseStatus status, RES response) {
        // the status is passed as data, so the response takes it as its status
        IOTResponse<RES> result = new IOTResponse(status);
        result.setRequestId(this.requestId);
        result.setCorrelationId(this.correlationId);
        result.setData(response);
        return result;
    }

    /**
     * Copies only the context, request id and handler; the context reference is shared, so user or
     * device setters on the returned builder change this request's context too. Payload,
     * correlation id and timestamp are left for the caller, and build() stamps a new time.
     */
    public <S extends Request> RequestBuilder<S> cloneUsingBuilder() {
        RequestBuilder<S> requestBuilder = new RequestBuilder<>();
        requestBuilder.withIotContext(this.iotContext)
                .withRequestId(this.requestId)
                .withResponseHandler(this.responseHandler);
        return requestBuilder;
    }

    /**
     * Status, message and error code come from the exception as in IOTResponse(Exception), e.g.
     * ERROR for a plain exception and FAILED for most IOT exceptions.
     */
    public <RES extends Response> IOTResponse<RES> clone(Exception exception) {
        IOTResponse<RES> iotResponse = new IOTResponse<>(exception);
        iotResponse.setRequestId(this.requestId);
        iotResponse.setCorrelationId(this.correlationId);
        return iotResponse;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public T getData() {
        return data;
    }

    public IOTContextImpl getIotContext() {
        return iotContext;
    }

    public String getLocalRequestUrl() {
        return localRequestUrl;
    }

    public String getMethod() {
        return method;
    }

    public String getModule() {
        return module;
    }

    public String getPath() {
        return path;
    }

    public String getRaw() {
        return raw;
    }

    public String getRequestId() {
        return requestId;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isRetryAfterTokenExpired() {
        return retryAfterTokenExpired;
    }

    /**
     * The builder starts with this request, its request id and its correlation id, so build() can
     * also compute elapsed time from this request's timestamp.
     */
    public <R> ResponseBuilder<R> responseBuilder() {
        return new ResponseBuilder<R>().withIotRequest(this);
    }

    public void setAccountId(Long accountId) {
        getOrCreateUserContext().setAccountId(accountId);
    }

    public void setAccountToken(String accountToken) {
        getOrCreateUserContext().setAccountToken(accountToken);
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    /**
     * A null argument is ignored, keeping the previous payload, method and path; a non-null one
     * overwrites method and path from the payload.
     */
    public void setData(T data) {
        if (data != null) {
            this.data = data;
            this.method = data.getMethod();
            this.path = data.getPathV2();
        }
    }

    /**
     * The email passes through Utils.normalize before it is stored.
     */
    public void setEmail(String email) {
        String newEmail = Utils.normalize(email);
        getOrCreateUserContext().setEmail(newEmail);
    }

    /**
     * Stores the given instance itself, unlike the constructors; null clears the context, and a
     * later account or email setter then creates a new one.
     */
    public void setIotContext(IOTContext iotContext) {
        this.iotContext = (IOTContextImpl) iotContext;
    }

    public void setLocalRequestUrl(String localRequestUrl) {
        this.localRequestUrl = localRequestUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseHandler(ResponseHandler handler) {
        this.responseHandler = handler;
    }

    public void setRetryAfterTokenExpired(boolean retryAfterTokenExpired) {
        this.retryAfterTokenExpired = retryAfterTokenExpired;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String toJSON() {
        return JsonUtils.toJson(this);
    }

    /**
     * Collects request fields and context details in any order; nothing is validated until
     * build().
     */
    public static class RequestBuilder<T extends Request> {
        private String module;
        private String method;
        private String path;
        private T data;
        private String requestId;
        private IOTContextImpl iotContext;
        private transient ResponseHandler responseHandler;
        private transient Long timestamp;
        private String localRequestUrl;

        /**
         * Lazily creates the builder's context so withAccountId, withDeviceId and similar calls
         * work without withIotContext.
         */
        private IOTContextImpl getOrCreateIotContext() {
            if (iotContext == null) {
                iotContext = new IOTContextImpl();
            }
            return iotContext;
        }

        private UserContextImpl getOrCreateUserContext() {
            IOTContextImpl iotContext = getOrCreateIotContext();
            UserContextImpl userContext = iotContext.getUserContext();
            if (userContext == null) {
                userContext = new UserContextImpl();
                iotContext.setUserContext(userContext);
            }
            return userContext;
        }

        /**
         * Creates the device context inside the builder's context on first use, so the device id,
         * type and model accumulate in one object.
         */
        private DeviceContextImpl getOrCreateDeviceContext() {
            IOTContextImpl iotContext = getOrCreateIotContext();
            DeviceContextImpl deviceContext = iotContext.getDeviceContext();
            if (deviceContext == null) {
                deviceContext = new DeviceContextImpl();
                iotContext.setDeviceContext(deviceContext);
            }
            return deviceContext;
        }

        /**
         * If withIotContext was called earlier, this writes into that caller-supplied context
         * object, not a copy.
         */
        public RequestBuilder<T> withAccountId(Long accountId) {
            getOrCreateUserContext().setAccountId(accountId);
            return this;
        }

        public RequestBuilder<T> withAccountToken(String token) {
            getOrCreateUserContext().setAccountToken(token);
            return this;
        }

        public IOTRequest<T> build() {
            // The private constructor's generated id and timestamp are overwritten below by the
            // builder's values, even when those are null, and are restored by the checks at the
            // end.
            IOTRequest<T> request = new IOTRequest<>();
            request.setIotContext(iotContext);
            request.setModule(module);
            request.setMethod(method);
            request.setPath(path);
            // Runs after setMethod and setPath, so a non-null payload's method and path replace
            // any withMethod or withPath values; a null payload leaves them as given.
            request.setData(data);
            request.setLocalRequestUrl(localRequestUrl);
            request.setRequestId(requestId);
            request.setResponseHandler(responseHandler);
            request.setTimestamp(timestamp);

            // A blank id is replaced by a fresh random code, and a missing timestamp by the
            // current time, so a built request always has both.
            if (Utils.isBlank(request.getRequestId())) {
                request.setRequestId(Utils.randomCode());
            }
            if (timestamp == null) {
                request.setTimestamp(System.currentTimeMillis());
            }
            return request;
        }

        public <DC extends DeviceContext> RequestBuilder<T> withDeviceContext(DC deviceContext) {
            getOrCreateIotContext().setDeviceContext(deviceContext);
            return this;
        }

        public RequestBuilder<T> withDeviceId(String deviceId) {
            getOrCreateDeviceContext().setDeviceId(deviceId);
            return this;
        }

        public RequestBuilder<T> withDeviceType(String deviceType) {
            getOrCreateDeviceContext().setDeviceType(deviceType);
            return this;
        }

        public RequestBuilder<T> withEmail(String email) {
            getOrCreateUserContext().setEmail(Utils.normalize(email));
            return this;
        }

        /**
         * Keeps the caller's instance, so later user and device builder calls mutate it; a
         * non-IOTContextImpl argument throws ClassCastException.
         */
        public <IOTC extends IOTContext> RequestBuilder<T> withIotContext(IOTC iotContext) {
            this.iotContext = (IOTContextImpl) iotContext;
            return this;
        }

        public RequestBuilder<T> withLocalRequestUrl(String localRequestUrl) {
            this.localRequestUrl = localRequestUrl;
            return this;
        }

        public RequestBuilder<T> withMethod(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<T> withModel(DeviceModel model) {
            getOrCreateDeviceContext().setModel(model);
            return this;
        }

        public RequestBuilder<T> withModule(String module) {
            this.module = module;
            return this;
        }

        public RequestBuilder<T> withPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Unlike setData, a null request throws NullPointerException here because its method and
         * path are read.
         */
        public RequestBuilder<T> withRequest(T request) {
            this.data = request;
            this.method = request.getMethod();
            this.path = request.getPathV2();
            return this;
        }

        public RequestBuilder<T> withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public RequestBuilder<T> withResponseHandler(ResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
            return this;
        }

        public RequestBuilder<T> withTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public <UC extends UserContext> RequestBuilder<T> withUserContext(UC userContext) {
            getOrCreateIotContext().setUserContext(userContext);
            return this;
        }
    }

    /**
     * Assembles an IOTResponse; explicit with* values take priority, and build() fills the
     * remaining gaps from the exception and the originating request.
     */
    public static class ResponseBuilder<R> {
        private String correlationId;
        private R data;
        private String description;
        private Integer errorCode;
        private transient Exception exception;
        private String msg;
        private String requestId;
        private Long responseTime;
        private IOTResponseStatus status;
        private String raw;

        private IOTRequest request;

        /**
         * Copies all explicit values first, so the exception and request only fill fields still
         * null or blank, apart from the status rule below.
         */
        public IOTResponse<R> build() {
            IOTResponse<R> response = new IOTResponse<>();
            response.setRequest(request);
            response.setStatus(status);
            response.setErrorCode(errorCode);
            response.setMsg(msg);
            response.setDescription(description);
            response.setData(data);
            response.setRaw(raw);
            response.setResponseTime(responseTime);
            response.setRequestId(requestId);
            response.setCorrelationId(correlationId);
            response.setRaw(raw);
            // The exception is checked only when one was given; without it, status, code and
            // message stay as set, possibly null.
            if (exception != null) {
                response.setException(exception);
                // These two types force their status even when withStatus set another one.
                if (exception instanceof UnauthorizedException) {
                    response.setStatus(IOTResponseStatus.UNAUTHORIZED);
                } else if (exception instanceof ForbiddenException) {
                    response.setStatus((IOTResponseStatus.FORBIDDEN));
                }
                // IOT exceptions supply their own error code and message and default the status to
                // FAILED.
                if (exception instanceof IOTRuntimeException) {
                    IOTRuntimeException iotException = (IOTRuntimeException) exception;
                    if (response.getErrorCode() == null) {
                        response.setErrorCode(iotException.getErrorCode());
                    }
                    if (Utils.isBlank(response.getMsg())) {
                        response.setMsg(iotException.getMessage());
                    }
                    if (response.getStatus() == null) {
                        response.setStatus(IOTResponseStatus.FAILED);
                    }
                } else if (exception instanceof IOTException) {
                    IOTException iotException = (IOTException) exception;
                    if (response.getErrorCode() == null) {
                        response.setErrorCode(iotException.getErrorCode());
                    }
                    if (Utils.isBlank(response.getMsg())) {
                        response.setMsg(iotException.getMessage());
                    }
                    if (response.getStatus() == null) {
                        response.setStatus(IOTResponseStatus.FAILED);
                    }
                } else {
                    // Any other exception uses its own message, the general error code and default
                    // status ERROR, e.g. an IllegalStateException with no explicit values gives
                    // ERROR, IOT_GENERAL_EXCEPTION and its message.
                    if (Utils.isBlank(response.getMsg())) {
                        response.setMsg(exception.getMessage());
                    }
                    if (response.getErrorCode() == null) {
                        response.setErrorCode(ErrorConstants.IOT_GENERAL_EXCEPTION);
                    }
                    if (response.getStatus() == null) {
                        response.setStatus(IOTResponseStatus.ERROR);
                    }
                }
            }
            // Derived only when a request with a timestamp is known, e.g. timestamp 1000 and
            // current time 1250 gives 250 ms.
            if (responseTime == null) {
                if (request != null && request.getTimestamp() != null) {
                    responseTime = System.currentTimeMillis() - request.getTimestamp();
                    response.setResponseTime(responseTime);
                }
            }
            // Falls back to the request's id when none was given; withIotRequest normally presets
            // it already.
            if (Utils.isBlank(requestId) && request != null) {
                requestId = request.getRequestId();
                response.setRequestId(requestId);
            }
            return response;
        }

        public ResponseBuilder<R> withCorrelationId(String correlationId) {
            this.correlationId = correlationId;
            return this;
        }

        public ResponseBuilder<R> withDescription(String description) {
            this.description = description;
            return this;
        }

        public ResponseBuilder<R> withErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ResponseBuilder<R> withException(Exception exception) {
            this.exception = exception;
            return this;
        }

        /**
         * Presets the request id and correlation id from the request; a null request throws
         * NullPointerException.
         */
        public ResponseBuilder<R> withIotRequest(IOTRequest request) {
            this.request = request;
            this.requestId = request.getRequestId();
            this.correlationId = request.getCorrelationId();
            return this;
        }

        public ResponseBuilder<R> withMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public ResponseBuilder<R> withRaw(String raw) {
            this.raw = raw;
            return this;
        }

        public ResponseBuilder<R> withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public ResponseBuilder<R> withResponse(R data) {
            this.data = data;
            return this;
        }

        public ResponseBuilder<R> withResponseTime(Long responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        public ResponseBuilder<R> withStatus(IOTResponseStatus status) {
            this.status = status;
            return this;
        }
    }
}
