/*
 * Catch-all unchecked error with a fixed code. The (String, String) constructor stores a separate
 * description through IOTRuntimeException; the other constructors leave the description null.
 */
package com.jaltatia.iot.exceptions;

public class GeneralException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99000;

    public GeneralException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public GeneralException(String message, String description) {
        super(ERROR_CODE, message, description);
    }

    public GeneralException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public GeneralException(String message) {
        super(ERROR_CODE, message);
    }
}
