/*
 * Unchecked transport error, extended by LocalTransportException; callers pass the code, and every
 * argument goes unchanged to IOTRuntimeException.
 */
package com.jaltatia.iot.exceptions;

public class TransportException extends IOTRuntimeException {
    public TransportException(Integer errorCode, String message) {
        super(errorCode, message);
    }

    public TransportException(Integer errorCode, String message, Exception cause) {
        super(errorCode, message, cause);
    }

    public TransportException(Integer errorCode, Exception cause) {
        super(errorCode, cause);
    }
}
