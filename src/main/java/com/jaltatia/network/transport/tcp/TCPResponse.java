/*
 * Holds the result of one exchange: an exception on failure, otherwise reply bytes that may be
 * null; both fields are mutable.
 */
package com.jaltatia.network.transport.tcp;

/**
 * Generic container for {@link TCPClient} response.
 */
public class TCPResponse {
    public Exception exception;
    /**
     * Returned as is, with no copy.
     */
    public byte[] data;

    public TCPResponse(Exception exception, byte[] data) {
        this.exception = exception;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
