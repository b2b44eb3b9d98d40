/*
 * Runs the app's http requests. execute does one blocking request on the calling thread, and post
 * runs execute on a cached thread pool, turns the answer into a code and a payload, and posts the
 * callback to the main thread. When an owner is given, each submitted Future is registered with
 * HttpTaskManager under the owner's task key and removed when its task ends; a cancelled Future
 * gets no callback. One shared instance holds the executor, the main-thread handler and the
 * HttpConfig, which init replaces.
 */
package com.jaltatia.tpcamera.net.http;

import android.os.Handler;
import android.os.Looper;

import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import network.ApiResponse;

/**
 * Sends the app's http requests on a worker thread and hands each answer to its callback on the
 * main thread, unless its owner cancelled it first.
 */
public class HttpClientManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final HttpClientManager instance = new HttpClientManager();
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests don't queue
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Until init is called: 10 s timeouts and the platform's own hostname check.
     */
    private HttpConfig config = new HttpConfig.Builder().build();

    public static HttpClientManager getInstance() {
        return instance;
    }

    /**
     * execute reads config on each call, so only requests started after this call use the new
     * settings.
     */
    public void init(HttpConfig config) {
        this.config = config;
    }

    /** The parser turns a 200 answer into the callback's payload, or throws to report a failure. */
    public interface BodyParser {
        String parse(String body) throws ApiException;
    }

    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The answer in the calling thread; used by code that already runs off the main thread. */
    public ApiResponse execute(String url, String contentType, String body) throws Exception {
        // openConnection does not connect yet; timeouts, method and headers must be set before
        // getResponseCode or getOutputStream sends the request.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection && config.hostnameVerifier != null) {
            ((HttpsURLConnection) conn).setHostnameVerifier(config.hostnameVerifier);
        }
        // Both use the same value, each counted on its own: e.g. 10000 ms to connect, then up to
        // 10000 ms for each read.
        conn.setConnectTimeout(config.timeoutMillis);
        conn.setReadTimeout(config.timeoutMillis);
        try {
            // A null body leaves the default GET with no Content-Type; any non-null body, even
            // empty, is sent as a POST of its UTF-8 bytes.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // This sends the request and reads the status; a network failure or timeout throws out
            // of execute, after disconnect in finally.
            int code = conn.getResponseCode();
            // For 400 and above getInputStream would throw, so the error stream is read; it may be
            // null, which leaves the body empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
                in.close();
            }
            return new ApiResponse(code, buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    public void post(final String url, final String contentType, final String body, final BodyParser parser,
                     final ApiCallback callback, HttpTaskOwner owner) {
        final String key = owner == null ? null : owner.getTaskKey();
        // The task needs its own Future, which exists only once submit has returned; the reference
        // carries it in.
        final AtomicReference<Future<?>> self = new AtomicReference<>();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ApiResponse response = null;
                String payload = null;
                int errorCode = 0;
                String message = null;
                try {
                    response = execute(url, contentType, body);
                    // Only 200 counts as success: e.g. 204 or 302 reaches onFailure with that code
                    // and the body as message.
                    if (response.getCode() != 200) {
                        errorCode = response.getCode();
                        message = response.getBody();
                    } else {
                        payload = parser == null ? response.getBody() : parser.parse(response.getBody());
                    }
                } catch (ApiException e) {
                    // A parser's ApiException reports its own code and message.
                    errorCode = e.code;
                    message = e.getMessage();
                } catch (Exception e) {
                    // Any other failure (timeout, I/O, or a runtime error in the parser) is
                    // reported as -1 with the exception's text.
                    errorCode = -1;
                    message = e.toString();
                }
                final Future<?> future;
                // Blocks until post has stored and registered the Future, so even a task that ends
                // before submit returns sees it and removes its own registration.
                synchronized (self) {
                    future = self.get();
                }
                if (key != null && future != null) {
                    HttpTaskManager.getInstance().remove(key, future);
                }
                // Interruption comes from cancel(true); the registration is removed above before
                // this check, so a dropped answer still leaves no entry behind.
                if (callback == null || Thread.currentThread().isInterrupted() || (future != null && future.isCancelled())) {
                    return;
                }
                final ApiResponse finalResponse = response;
                final String finalPayload = payload;
                final int finalCode = errorCode;
                final String finalMessage = message == null ? "" : message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because the owner may cancel between
                        // posting and running.
                        if (future != null && future.isCancelled()) {
                            return;
                        }
                        // errorCode stays 0 only on the success path, so 0 picks onSuccess.
                        if (finalCode == 0) {
                            callback.onSuccess(finalResponse, finalPayload);
                        } else {
                            callback.onFailure(finalCode, finalMessage);
                        }
                    }
                });
            }
        };
        // Holding the lock across submit and add is what makes the task wait at its own
        // synchronized block.
        synchronized (self) {
            self.set(executor.submit(task));
            if (key != null) {
                HttpTaskManager.getInstance().add(key, self.get());
            }
        }
    }
}
