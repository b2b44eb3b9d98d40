/*
 * Unchecked integration error; all three constructors use the public ERROR_CODE, so callers can
 * compare getErrorCode() against IntegrationException.ERROR_CODE.
 */
package com.jaltatia.iot.exceptions;

public class IntegrationException extends IOTRuntimeException {
    public static final int ERROR_CODE = -99016;

    public IntegrationException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public IntegrationException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public IntegrationException(String message) {
        super(ERROR_CODE, message);
    }
}
