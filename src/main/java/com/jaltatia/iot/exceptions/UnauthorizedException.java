/*
 * Unchecked error for unauthorised access; none of the three constructors takes a code, and each
 * uses ERROR_CODE.
 */
package com.jaltatia.iot.exceptions;

public class UnauthorizedException extends IOTRuntimeException {
    private static final int ERROR_CODE = -20651;

    public UnauthorizedException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public UnauthorizedException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public UnauthorizedException(String message) {
        super(ERROR_CODE, message);
    }
}
