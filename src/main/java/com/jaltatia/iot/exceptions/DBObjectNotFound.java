/*
 * Unchecked not-found error with a fixed code; it extends IOTRuntimeException directly, so
 * catching DBRuntimeException does not catch it.
 */
package com.jaltatia.iot.exceptions;

public class DBObjectNotFound extends IOTRuntimeException {
    private static final int ERROR_CODE = -99402;

    public DBObjectNotFound(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public DBObjectNotFound(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public DBObjectNotFound(String message) {
        super(ERROR_CODE, message);
    }
}
