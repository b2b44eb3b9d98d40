/*
 * Base checked exception that carries an Integer error code, set at construction and read through
 * getErrorCode. toString returns just the message, without the class name that Throwable.toString
 * would put in front of it.
 */
package com.jaltatia.iot.exceptions;

public class IOTException extends Exception {
    private Integer errorCode;
    private Exception exception;

    public IOTException(Integer errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public IOTException(Integer errorCode, String message, Exception cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public IOTException(Integer errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        if (this.exception != null) {
            return exception.getMessage();
        }
        return getMessage();
    }
}
