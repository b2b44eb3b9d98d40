package com.jaltatia.network.transport.tcp;

import com.jaltatia.network.response.ResponseHandler;

import java.net.Socket;

/**
 * An extension of {@link TCPClient}.
 * <p>
 * The client optionally hands the constructed {@link TCPResponse} to a provided {@link ResponseHandler}.
 */
public class AsyncTCPClient extends TCPClient<Socket> {

    public ResponseHandler responseHandler;

    protected AsyncTCPClient() {
        super(null, null, null, TCPSocketProvider.getInstance());
    }

    @Override
    public final TCPResponse call() {
        TCPResponse tcpResponse = execute();
        // The handler gets every response, including ones that carry an exception or null data,
        // and runs on the calling thread before call returns.
        if (responseHandler != null) {
            responseHandler.handle(tcpResponse);
        }
        return tcpResponse;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
