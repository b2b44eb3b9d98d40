/*
 * Sends an HttpResponse, given as the first vararg, to exactly one callback without reading its
 * body: onException when the transport recorded an exception, else onSuccess for status 200 and
 * onError for any other code.
 */
package com.jaltatia.network.response.handlers;

import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.network.transport.http.HttpResponse;

public abstract class HttpResponseHandler implements ResponseHandler {
    @Override
    public final void handle(Object... funcResult) {
        HttpResponse httpResponse = (HttpResponse) funcResult[0];
        if (httpResponse.getException() != null) {
            onException();
            return;
        }

        if (httpResponse.getResponseCode() == 200) {
            onSuccess();
        } else {
            onError();
        }
    }

    public abstract void onException();

    public abstract void onError();

    public abstract void onSuccess();
}
