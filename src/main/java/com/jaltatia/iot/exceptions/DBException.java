/*
 * Checked database error: the caller supplies the code, and each constructor forwards it with the
 * message and cause to IOTException.
 */
package com.jaltatia.iot.exceptions;

public class DBException extends IOTException {
    public DBException(Integer errorCode, String message) {
        super(errorCode,message);
    }

    public DBException(Integer errorCode, String message, Exception cause) {
        super(errorCode,message,cause);
    }

    public DBException(Integer errorCode, Exception cause) {
        super(errorCode,cause);
    }
}
