/*
 * Unchecked request error with a caller-chosen code; each constructor passes its arguments
 * unchanged to IOTRuntimeException and adds no state.
 */
package com.jaltatia.iot.exceptions;

public class IncorrectRequestException extends IOTRuntimeException {
    public IncorrectRequestException(Integer errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public IncorrectRequestException(Integer errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public IncorrectRequestException(Integer errorCode, String message) {
        super(errorCode, message);
    }
}
