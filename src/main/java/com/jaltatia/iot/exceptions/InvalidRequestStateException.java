/*
 * Unchecked error with a fixed code for a request in the wrong state; the constructors differ only
 * in keeping a message, a cause, or both.
 */
package com.jaltatia.iot.exceptions;

public class InvalidRequestStateException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99601;

    public InvalidRequestStateException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public InvalidRequestStateException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public InvalidRequestStateException(String message) {
        super(ERROR_CODE, message);
    }
}
