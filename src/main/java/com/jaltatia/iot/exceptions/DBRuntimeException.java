/*
 * Unchecked base for database errors; it adds no state and forwards the caller's code, message and
 * cause unchanged to IOTRuntimeException.
 */
package com.jaltatia.iot.exceptions;

public class DBRuntimeException extends IOTRuntimeException {
    public DBRuntimeException(Integer errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public DBRuntimeException(Integer errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public DBRuntimeException(Integer errorCode, String message) {
        super(errorCode, message);
    }
}
