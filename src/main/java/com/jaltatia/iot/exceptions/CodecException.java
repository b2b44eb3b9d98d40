/*
 * Unchecked codec failure whose constructors all fix the code at ERROR_CODE, so callers cannot
 * choose another one.
 */
package com.jaltatia.iot.exceptions;

public class CodecException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99000;

    public CodecException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public CodecException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public CodecException(String message) {
        super(ERROR_CODE, message);
    }
}
