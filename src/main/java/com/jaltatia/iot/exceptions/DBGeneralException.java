/*
 * Database runtime error with a fixed code; because it extends DBRuntimeException, a handler for
 * that type catches it, unlike DBObjectNotFound.
 */
package com.jaltatia.iot.exceptions;

public class DBGeneralException extends DBRuntimeException {
    private static final int ERROR_CODE = -99400;

    public DBGeneralException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public DBGeneralException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public DBGeneralException(String message) {
        super(ERROR_CODE, message);
    }
}
