/*
 * Unchecked bad-request error with a fixed code; the two-String constructor also keeps a
 * description.
 */
package com.jaltatia.iot.exceptions;

public class InvalidRequestException extends IOTRuntimeException {
    private static final int ERROR_CODE = -20104;

    public InvalidRequestException(String message) {
        // The cast sends this call to the description constructor rather than the Exception one,
        // so the message-only form ends up with a null description.
        this(message, (String) null);
    }

    public InvalidRequestException(String message, Exception cause) {
        super(ERROR_CODE, message, cause);
    }

    public InvalidRequestException(Exception cause) {
        super(ERROR_CODE, cause);
    }

    public InvalidRequestException(String message, String description) {
        super(ERROR_CODE, message, description);
    }
}
