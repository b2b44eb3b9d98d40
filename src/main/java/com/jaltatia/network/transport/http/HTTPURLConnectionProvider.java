/*
 * Process-wide provider that opens a URLConnection from a URL kept in a ThreadLocal.
 * HttpClient.send calls setURL and then getUrlConnection on the same thread, so another thread's
 * URL cannot slip in between the two calls.
 */
package com.jaltatia.network.transport.http;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.transport.URLConnectionProvider;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HTTPURLConnectionProvider implements URLConnectionProvider<URLConnection> {
    private static final SDKLogger logger = SDKLogger.getInstance(HTTPURLConnectionProvider.class.getName());
    public static volatile HTTPURLConnectionProvider instance;
    public static final Object lock = new Object();
    /** Per thread: a request sets its URL and opens it on the same thread, and requests run side by side. */
    public final ThreadLocal<URL> url = new ThreadLocal<>();

    public static URLConnectionProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new HTTPURLConnectionProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public void setURL(URL curl) {
        url.set(curl);
    }

    @Override
    public URLConnection getUrlConnection() {
        try {
            // An IOException gives null rather than an exception, and HttpClient.send then falls
            // back to url.openConnection(). If setURL never ran on this thread, url.get() is null
            // and the NullPointerException is not caught here.
            return url.get().openConnection();
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
