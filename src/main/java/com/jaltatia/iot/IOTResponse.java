/*
 * Holds the outcome of an IOT request: a status, an optional typed payload, error code, message,
 * description, the ids copied from the request, and the exception and elapsed time. The
 * constructors derive status and message from an exception type or from the payload, and the
 * setters let IOTRequest and its ResponseBuilder fill the rest.
 */
package com.jaltatia.iot;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.common.schema.Attributes;
import com.jaltatia.common.schema.Ignore;
import com.jaltatia.iot.exceptions.ForbiddenException;
import com.jaltatia.iot.exceptions.IOTException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.exceptions.UnauthorizedException;

/**
 * IOT Response Data Structure
 */
@SuppressWarnings("unused, WeakerAccess")
public class IOTResponse<T> {

    private String correlationId;
    private T data;
    private String description;

    /**
     * Gson writes and reads this field under the JSON name "code".
     */
    @SerializedName("code")
    @Attributes
    private Integer errorCode;
    /**
     * Transient, so Java serialization and Gson's default settings leave the exception out.
     */
    @Ignore
    private transient Exception exception;
    @Attributes
    private String msg;
    @Ignore
    private String raw;
    @Ignore
    private IOTRequest request;
    private String requestId;
    @Ignore
    private Long responseTime;
    private IOTResponseStatus status;

    public IOTResponse() {
    }

    /**
     * Status starts as ERROR, and a null exception leaves it ERROR with no message. IOT exceptions
     * map to UNAUTHORIZED, FORBIDDEN or FAILED and pass on a non-null error code; any other
     * exception keeps ERROR and gets a message prefixed with its class name.
     */
    public IOTResponse(Exception exception) {
        this.status = IOTResponseStatus.ERROR;
        this.exception = exception;
        if (exception != null) {
            this.msg = exception.getMessage();
            if (exception instanceof IOTException || exception instanceof IOTRuntimeException) {
                if (exception instanceof UnauthorizedException) {
                    this.status = IOTResponseStatus.UNAUTHORIZED;
                } else if (exception instanceof ForbiddenException) {
                    this.status = IOTResponseStatus.FORBIDDEN;
                } else {
                    this.status = IOTResponseStatus.FAILED;
                }

                if (exception instanceof IOTException) {
                    IOTException iotException = (IOTException) exception;
                    if (iotException.getErrorCode() != null) {
                        this.setErrorCode(iotException.getErrorCode());
                    }
                } else if (exception instanceof IOTRuntimeException) {
                    IOTRuntimeException iotRuntimeException = ((IOTRuntimeException) exception);
                    if (iotRuntimeException.getErrorCode() != null) {
                        this.setErrorCode(iotRuntimeException.getErrorCode());
                    }
                }
            } else {
                // Example: an IllegalStateException with message "bad" gives
                // "java.lang.IllegalStateException: bad".
                msg = exception.getClass().getCanonicalName() + ": " + exception.getMessage();
            }
        }
    }

    /**
     * The status derived from the exception is replaced by the given one; message and error code
     * are kept.
     */
    public IOTResponse(IOTResponseStatus status, Exception exception) {
        this(exception);
        this.status = status;
    }

    /**
     * Passing an IOTResponseStatus sets only the status and leaves data null; any other value,
     * including null, gives SUCCESS with that value as data.
     */
    public IOTResponse(T data) {
        if (data instanceof IOTResponseStatus) {
            this.status = (IOTResponseStatus) data;
        } else {
            status = IOTResponseStatus.SUCCESS;
            this.data = data;
        }
    }

    /**
     * Sets both fields as given, with no derivation.
     */
    public IOTResponse(IOTResponseStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public IOTResponse(IOTResponseStatus status, Integer code, String msg) {
        this.status = status;
        this.errorCode = code;
        this.msg = msg;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public T getData() {
        return this.data;
    }

    public String getDescription() {
        return description;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public String getMsg() {
        return msg;
    }

    public String getRaw() {
        return raw;
    }

    public IOTRequest getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public IOTResponseStatus getStatus() {
        return status;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(Integer errCode) {
        this.errorCode = errCode;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setRequest(IOTRequest request) {
        this.request = request;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    public void setStatus(IOTResponseStatus status) {
        this.status = status;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public IOTResponse get() {
        return this;
    }
}
