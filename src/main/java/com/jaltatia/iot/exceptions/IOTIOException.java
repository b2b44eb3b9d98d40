/*
 * Unchecked I/O error with a fixed code; both constructors take a cause, and there is no
 * message-only form.
 */
package com.jaltatia.iot.exceptions;

public class IOTIOException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99006;

    public IOTIOException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public IOTIOException(Throwable cause) {
        super(ERROR_CODE, cause);
    }
}
