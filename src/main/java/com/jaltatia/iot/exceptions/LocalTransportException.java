/*
 * Transport error subtype with caller-chosen codes; handlers for TransportException or
 * IOTRuntimeException also catch it, and it adds no fields.
 */
package com.jaltatia.iot.exceptions;

public class LocalTransportException extends TransportException {
    public LocalTransportException(Integer errorCode, String message) {
        super(errorCode, message);
    }

    public LocalTransportException(Integer errorCode, String message, Exception cause) {
        super(errorCode, message, cause);
    }

    public LocalTransportException(Integer errorCode, Exception cause) {
        super(errorCode, cause);
    }
}
