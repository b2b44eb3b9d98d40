/*
 * Reports a TCPResponse, given as the first vararg, to onException when it carries an exception
 * and to onSuccess otherwise; no other part of the response is read.
 */
package com.jaltatia.network.response.handlers;

import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.network.transport.tcp.TCPResponse;

public abstract class TCPResponseHandler implements ResponseHandler {
    @Override
    public final void handle(Object... responseObj) {
        TCPResponse tcpResponse = (TCPResponse) responseObj[0];

        if (tcpResponse.getException() != null) {
            onException();
            return;
        }

        onSuccess();
    }

    public abstract void onSuccess();

    public abstract void onException();
}
