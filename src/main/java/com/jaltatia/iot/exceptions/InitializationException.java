/*
 * Unchecked startup error with a caller-supplied code; it adds nothing to IOTRuntimeException and
 * only gives handlers a separate type to catch.
 */
package com.jaltatia.iot.exceptions;

public class InitializationException extends IOTRuntimeException {
    public InitializationException(Integer errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public InitializationException(Integer errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public InitializationException(Integer errorCode, String message) {
        super(errorCode, message);
    }
}
