package com.jaltatia.network.transport.udp;

import com.jaltatia.network.transport.tcp.TCPResponse;

public class UDPResponse extends TCPResponse {

    /**
     * Instantiates a new {@link UDPResponse}.
     *
     * @param exception the exception
     * @param data      the data
     */
    public UDPResponse(Exception exception, byte[] data) {
        // This adds nothing to TCPResponse. Only the type marks the reply as UDP.
        super(exception, data);
    }
}
