/*
 * HTTP client created with no request id and no URL; execute and call both go straight to send,
 * and subclasses cannot override either.
 */
package com.jaltatia.network.transport.http;

import com.jaltatia.common.logging.SDKLogger;

public class AsyncHttpClient extends HttpClient {
    private static final SDKLogger logger = SDKLogger.getInstance(AsyncHttpClient.class.getName());

    /**
     * The URL starts as null, so setUrl must run before sending; otherwise URL construction fails
     * and send returns a response holding that exception.
     */
    protected AsyncHttpClient() {
        super(null, null);
    }

    @Override
    public final HttpResponse execute() {
        return send();
    }

    @Override
    public final Object call() {
        return send();
    }
}
