/*
 * Unchecked error with a single message-only constructor and the public fixed ERROR_CODE.
 */
package com.jaltatia.iot.exceptions;

public class UnsupportedCapabilityException extends IOTRuntimeException {
    public static final int ERROR_CODE = -99001;

    public UnsupportedCapabilityException(String message) {
        super(ERROR_CODE, message);
    }
}
