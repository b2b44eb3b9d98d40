/*
 * Lazily created singleton that stores one URL and builds a new TPHttpClientNative for it on each
 * getHttpClient call.
 */
package com.jaltatia.skylight.common.network;

import com.jaltatia.network.transport.HttpClientProvider;
import com.jaltatia.network.transport.http.HttpClientNative;

import java.net.URL;

public class HttpClientNativeProvider implements HttpClientProvider<HttpClientNative> {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    protected static volatile HttpClientNativeProvider INSTANCE;
    protected static final Object LOCK = new Object();
    private URL url;

    public static HttpClientNativeProvider getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpClientNativeProvider();
                }
            }
        }
        return INSTANCE;
    }

    @Override // com.jaltatia.network.transport.HttpClientProvider
    public void setURL(URL url) {
        this.url = url;
    }

    @Override // com.jaltatia.network.transport.HttpClientProvider
    public HttpClientNative getHttpClient() {
        // Uses the URL current at call time. Before any setURL the URL is null, so the client's
        // post returns status -1.
        return new TPHttpClientNative(this.url);
    }
}
