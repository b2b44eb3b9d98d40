/*
 * Root of the unchecked exceptions, holding an Integer error code and an optional description. The
 * message-only constructor delegates with a null description, so both message forms share one
 * path, while the constructors that take a cause leave the description null. setErrorCode can
 * change the code after construction.
 */
package com.jaltatia.iot.exceptions;

public class IOTRuntimeException extends RuntimeException {
    private Integer errorCode;
    private String description;

    public IOTRuntimeException(Integer errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public IOTRuntimeException(Integer errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public IOTRuntimeException(Integer errorCode, String message) {
        // The cast selects the description overload; a bare null would match both the Throwable
        // and the String version and fail to compile as ambiguous.
        this(errorCode, message, (String) null);
    }

    public IOTRuntimeException(Integer errorCode, String message, String description) {
        super(message);
        this.errorCode = errorCode;
        this.description = description;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Returns only the message, with no class name; an instance built from a cause alone gets
        // the cause's toString as its message.
        return getMessage();
    }
}
