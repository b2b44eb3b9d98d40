/*
 * Runs one blocking HTTP request over HttpURLConnection and returns the outcome as an HttpResponse
 * instead of throwing. Callers set the URL, method, body, headers, cookie, content type and
 * response type, then call send, execute, post, get or call; post and get overwrite requestMethod
 * first. send opens the connection, through a URLConnectionProvider if one is set, then applies
 * TLS settings for HTTPS and writes the body. It reads the reply as a string, bytes or an open
 * stream, and keeps the first part of a Set-Cookie value for the next request. Every setting lives
 * in an instance field that send reads.
 */
package com.jaltatia.network.transport.http;

import android.os.Build;

import network.MultiHostnameVerifier;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Constants;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.SSLConfig;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;
import com.jaltatia.network.protocol.SSLUtils;
import com.jaltatia.network.transport.Transport;
import com.jaltatia.network.transport.URLConnectionProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Implements the raw Transport type, so call returns Object and callers must cast the result to
 * HttpResponse.
 */
public class HttpClient implements Transport {
    public static final SDKLogger logger = SDKLogger.getInstance(HttpClient.class.getName());
    public final boolean debugEnabled = false;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects; 10000 allows ten seconds
     * for connecting and ten for each read.
     */
    public int connectionTimeout = 10000;
    public int readTimeout = 10000;
    /**
     * send and execute use this value unchanged; post and get replace it before sending.
     */
    public String requestMethod = "POST";
    /**
     * Stays null until the first addHeader call; send skips a null or empty map.
     */
    public HashMap<String, String> headers;
    public String url;
    public String request;
    public String contentType;
    public String requestId;
    /**
     * STRING reads the whole body as UTF-8 text, and BYTES reads it into an array. STREAM gives
     * the open stream to the caller and leaves the connection connected.
     */
    public HttpResponseType responseType = HttpResponseType.STRING;
    /**
     * Set from the Set-Cookie header of a response and sent back as a Cookie header on the next
     * send from this instance.
     */
    public String cookie;
    /**
     * When null, send opens the connection directly from the URL.
     */
    public URLConnectionProvider urlConnectionProvider = null;

    /**
     * When true, send installs TrustAllCertificates for HTTPS and does not read the configured SSL
     * settings.
     */
    public boolean trustAllCertificates = false;

    /**
     * A blank request id is replaced by a random code, so the log lines of send still carry an id.
     */
    public HttpClient(final String requestID, final String url) {
        this.url = url;
        this.requestId = requestID;
        if (Utils.isBlank(requestID)) {
            this.requestId = Utils.randomCode();
        }
    }

    /**
     * Unlike the two-argument constructor, this one also sets trustAllCertificates to true; the
     * read timeout keeps its 10000 default.
     */
    public HttpClient(final int connectTimeout, final String requestID, final String url) {
        this.url = url;
        this.requestId = requestID;
        if (Utils.isBlank(requestID)) {
            this.requestId = Utils.randomCode();
        }
        this.connectionTimeout = connectTimeout;
        this.trustAllCertificates = true;
    }


    /**
     * A second call with the same key replaces the earlier value, because the map keeps one value
     * per key.
     */
    public final void addHeader(final String key, final String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public HttpResponse execute() {
        return send();
    }

    /**
     * Overwrites requestMethod, so a later execute on this instance also uses POST.
     */
    public final HttpResponse post() {
        requestMethod = "POST";
        return send();
    }

    @Override
    public Object call() {
        return execute();
    }

    /**
     * Any Exception from URL parsing, TLS setup, writing or reading is logged and returned in a
     * new HttpResponse that holds only that exception. For that reason the response handlers test
     * getException before the status code.
     */
    public HttpResponse send() {

        HttpURLConnection urlConnection = null;
        try {
            if (debugEnabled) {
                logger.logInfoFormat("[%s] {\n", requestId);
                logger.logInfoFormat("   url = %s \n", url);
                if (headers != null) {
                    for (final Map.Entry<String, String> e : headers.entrySet()) {
                        logger.logInfoFormat("   %s : %s \n", e.getKey(), e.getValue());
                    }
                }
                logger.logInfoFormat("   body = %s \n", request);
                logger.info("}\n");
            }


            // A null or malformed url string throws here and ends in the catch at the bottom.
            final URL url = new URL(this.url);
            if (urlConnectionProvider != null) {
                urlConnectionProvider.setURL(url);
                // The cast expects the provider to return an HttpURLConnection; a null result
                // leads to the direct open below.
                urlConnection = (HttpURLConnection) urlConnectionProvider.getUrlConnection();
            }
            if (urlConnection == null) {
                // Reached when there is no provider, or when the provider returned null, as
                // HTTPURLConnectionProvider does on IOException.
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // Plain http connections skip all TLS setup.
            if (urlConnection instanceof HttpsURLConnection) {
                if (trustAllCertificates) {
                    // 忽略所有证书校验
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        TrustManager[] trustAllCerts = new TrustManager[]{new TrustAllCertificates()};

                        final SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(null, trustAllCerts, new SecureRandom());
                        HttpsURLConnection conn = (HttpsURLConnection) urlConnection;
                        conn.setSSLSocketFactory(new SSLSocketFactoryCompat(sc.getSocketFactory()));
                        conn.setHostnameVerifier(new MultiHostnameVerifier(1));
                    } else {
                        TrustManager[] trustAllCerts = new TrustManager[]{new TrustAllCertificates()};

                        final SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(null, trustAllCerts, new SecureRandom());
                        HttpsURLConnection conn = (HttpsURLConnection) urlConnection;
                        conn.setSSLSocketFactory(sc.getSocketFactory());
                        conn.setHostnameVerifier(new MultiHostnameVerifier(1));
                    }
                } else {
                    // The configuration chain is read on every HTTPS send without a trust-all
                    // flag, and a null link anywhere in it throws and ends as an exception
                    // response.
                    SSLConfig sslConfig = Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig();
                    // The block runs only when sslConfig exists and its trust-all flag is exactly
                    // Boolean.FALSE. For a null config, a null flag or TRUE, the inner expression
                    // is true and isFalse gives false, so the connection keeps its existing socket
                    // factory and verifier.
                    if (BooleanUtils.isFalse(sslConfig == null || !BooleanUtils.isFalse(sslConfig.getTrustAllCertificates()))) {
                        HttpsURLConnection conn = (HttpsURLConnection) urlConnection;
                        // Here SSLUtils.getTrustManager makes the trust decisions, and the socket
                        // factory follows the same API level split as the trust-all path.
                        TrustManager[] trustAllCerts = new TrustManager[]{SSLUtils.getTrustManager()};
                        final SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(null, trustAllCerts, new SecureRandom());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            conn.setSSLSocketFactory(new SSLSocketFactoryCompat(sc.getSocketFactory()));
                        } else {
                            conn.setSSLSocketFactory(sc.getSocketFactory());
                        }
                        conn.setHostnameVerifier(new MultiHostnameVerifier(2));
                    }
                }
            }

            try {
                // Output is turned on only when there is a body, which matches the write step
                // below.
                urlConnection.setDoOutput(!Utils.isBlank(request));
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod(requestMethod);
                urlConnection.setConnectTimeout(connectionTimeout);
                urlConnection.setReadTimeout(readTimeout);
                urlConnection.setInstanceFollowRedirects(true);

                // A cookie saved from an earlier response on this instance is sent back; a null or
                // empty cookie sends no header.
                if (!StringUtils.isEmpty(getCookie())) {
                    urlConnection.setRequestProperty("Cookie", getCookie());
                }

                if (!Utils.isBlank(contentType)) {
                    urlConnection.setRequestProperty("Content-Type", contentType);
                }

                urlConnection.setUseCaches(false);
                // Custom headers are applied after Cookie and Content-Type, so an entry with
                // either name replaces the value set above.
                if (headers != null && headers.size() > 0) {
                    for (final Map.Entry<String, String> e : headers.entrySet()) {
                        urlConnection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }

                // The body is encoded with Constants.utf8Charset, and the stream is closed before
                // the response code is asked for.
                if (!Utils.isBlank(request)) {
                    final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.write(request.getBytes(Constants.utf8Charset));
                    wr.flush();
                    wr.close();
                }

                BufferedReader reader = null;
                InputStream inputStream = null;
                String responseString = null;
                HttpResponse response;
                try {
                    // Any 2xx code reads the normal stream and any other code the error stream, so
                    // error bodies are still captured. getErrorStream may return null, and the
                    // STRING branch then builds a response with null data.
                    if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300) {
                        inputStream = urlConnection.getInputStream();
                    } else {
                        inputStream = urlConnection.getErrorStream();
                    }
                    // Only the part before the first ';' is kept, which drops the cookie
                    // attributes. Example: "sid=abc; Path=/; HttpOnly" is stored as "sid=abc".
                    String cookiePath = urlConnection.getHeaderField("Set-Cookie");

                    if (!StringUtils.isEmpty(cookiePath)) {
                        setCookie(cookiePath.split(";")[0]);
                    }

                    // The whole body is held in memory and the response's data string stays null;
                    // the finally block closes the stream afterwards.
                    if (responseType == HttpResponseType.BYTES) {
                        byte[] dataBytes = IOUtils.toByteArray(inputStream);
                        logger.logInfoFormat("[%s] Response Code: %d, Response:", requestId, urlConnection.getResponseCode());

                        response = new HttpResponse(urlConnection.getResponseCode(),
                                urlConnection.getResponseMessage(), null);
                        response.setBytes(dataBytes);
                    } else if (responseType == HttpResponseType.STREAM) {
                        logger.logInfoFormat("[%s] Response Code: %d, Response:", requestId, urlConnection.getResponseCode());

                        response = new HttpResponse(urlConnection.getResponseCode(),
                                urlConnection.getResponseMessage(), null);
                        response.setInputStream(inputStream);
                    } else {
                        if (inputStream != null) {
                            // readLine drops line terminators, so a body of "a\nb" becomes "ab".
                            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            final StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            reader.close();
                            responseString = sb.toString();
                            response = new HttpResponse(urlConnection.getResponseCode(),
                                    urlConnection.getResponseMessage(), responseString);
                        } else {
                            response = new HttpResponse(urlConnection.getResponseCode(),
                                    urlConnection.getResponseMessage(), null);
                        }
                    }
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null && responseType != HttpResponseType.STREAM) {
                        inputStream.close();
                    }
                }
                if (debugEnabled) {
                    logger.logInfoFormat("[%s] Response Code: %d, Response: %s", requestId,
                            urlConnection.getResponseCode(), responseString);
                }
                return response;
            } finally {
                // Disconnecting after the body has been read frees the connection; STREAM skips it
                // because the caller still reads from the connection.
                if (urlConnection != null && responseType != HttpResponseType.STREAM) {
                    urlConnection.disconnect();
                }
            }
        } catch (final Exception e) {
            // This path sets no status code on the response, so callers must check getException
            // before reading the code.
            logger.logErrorWithCause(e.getMessage(), e);

            HttpResponse response = new HttpResponse();
            response.setException(e);

            return response;
        }
    }

    /**
     * Like post, this changes requestMethod on the instance for later execute calls.
     */
    public HttpResponse get() {
        requestMethod = "GET";
        return send();
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCookie() {
        return cookie;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * A blank id is ignored and the current id is kept.
     */
    public void setRequestId(final String requestId) {
        if (Utils.isBlank(requestId)) {
            return;
        }
        this.requestId = requestId;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public HttpResponseType getResponseType() {
        return responseType;
    }

    public String getUrl() {
        return url;
    }

    public URLConnectionProvider<URLConnection> getUrlConnectionProvider() {
        return this.urlConnectionProvider;
    }

    public void setConnectionTimeout(final int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setCookie(final String cookie) {
        this.cookie = cookie;
    }

    public void setReadTimeout(final int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setRequest(final String request) {
        this.request = request;
    }

    public void setRequestMethod(final String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setResponseType(final HttpResponseType responseType) {
        this.responseType = responseType;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUrlConnectionProvider(final URLConnectionProvider<URLConnection> urlConnectionProvider) {
        this.urlConnectionProvider = urlConnectionProvider;
    }

    public void setSniEnabled(boolean sniEnable) {
        //no implementation
    }
}
