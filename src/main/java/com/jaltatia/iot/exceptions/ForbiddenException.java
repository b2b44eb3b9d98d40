/*
 * Unchecked access-denied error; every constructor applies the fixed ERROR_CODE, so handlers can
 * recognise it by its code or by its type.
 */
package com.jaltatia.iot.exceptions;

public class ForbiddenException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99106;

    public ForbiddenException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public ForbiddenException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public ForbiddenException(String message) {
        super(ERROR_CODE, message);
    }
}
