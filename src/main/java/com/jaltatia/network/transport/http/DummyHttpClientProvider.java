/*
 * Shared provider that gives out a new no-op DummyHttpClientNative on each getHttpClient call and
 * ignores any URL passed to setURL.
 */
package com.jaltatia.network.transport.http;

import com.jaltatia.network.transport.HttpClientProvider;

import java.net.URL;

public class DummyHttpClientProvider implements HttpClientProvider<HttpClientNative> {
    public static volatile DummyHttpClientProvider instance;
    public static final Object lock = new Object();

    public static DummyHttpClientProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new DummyHttpClientProvider();
            }
        }

        return instance;
    }

    @Override
    public HttpClientNative getHttpClient() {
        // Each call builds a new client instead of returning a cached one, so no state carries
        // from one caller to the next.
        return new DummyHttpClientNative();
    }

    @Override
    public void setURL(URL url) {
        // empty implementation
    }
}
