/*
 * Adapts HttpClientNative to the native NClient. The constructor checks the URL and initialises
 * NClient with its port and host. The setters collect headers, cookie, timeouts and body. post
 * then applies the timeouts, sends the body to the URL path, reads the response, keeps any
 * Set-Cookie value and closes NClient.
 */
package com.jaltatia.skylight.common.network;

import com.jaltatia.common.utils.TextUtils;
import com.jaltatia.network.transport.http.HttpClientNative;
import com.jaltatia.network.transport.http.HttpResponse;
import com.jaltatia.skylight.common.jni.NClient;
import com.jaltatia.skylight.common.utils.Log;

import java.net.URL;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class TPHttpClientNative implements HttpClientNative {
    private static final String TAG = "TPHttpClient";
    private String cookie;
    private HashMap<String, String> headers;
    private String requestContent;
    private String requestMethod;
    private String urlPath;
    private final boolean init;
    /**
     * The default of 10000 holds unless a setter receives a positive value; zero and negative
     * values are ignored.
     */
    private int connectTimeout = 10000;
    private int receiveTimeout = 10000;
    private final NClient nClient = new NClient();

    public TPHttpClientNative(URL url) {
        Log.logError(TAG, "url " + url);
        if (url == null || TextUtils.isEmpty(url.getHost()) || url.getPort() <= 0) {
            this.nClient.close();
            this.init = false;
            return;
        }
        String host = url.getHost();
        this.nClient.init(url.getPort(), host);
        String path = url.getPath();
        this.urlPath = path;
        if (StringUtils.isEmpty(path)) {
            this.urlPath = "/";
        }
        this.init = true;
    }

    private void addHeader(String name, String value) {
        // The map is created on first use. If no header was ever added, headers stays null and
        // sendRequest receives null.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        // Null names or values are dropped, and a repeated name replaces the earlier value.
        if (name != null && value != null) {
            this.headers.put(name, value);
        }
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setContentType(String type) {
        addHeader("Content-Type", type);
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void addReferer(String value) {
        addHeader("Referer", value);
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setCookie(String value) {
        this.cookie = value;
        // An empty or null cookie is stored but not sent, and any earlier Cookie header stays in
        // place.
        if (!StringUtils.isEmpty(value)) {
            addHeader("Cookie", value);
        }
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public String getCookie() {
        return this.cookie;
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setConnectionTimeout(int millis) {
        if (millis > 0) {
            this.connectTimeout = millis;
        }
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setReadTimeout(int million) {
        if (million > 0) {
            this.receiveTimeout = million;
        }
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setRequest(String request) {
        this.requestContent = request;
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public void setRequestMethod(String method) {
        this.requestMethod = method;
    }

    @Override // com.jaltatia.network.transport.http.HttpClientNative
    public HttpResponse post() {
        if (!this.init) {
            return new HttpResponse(-1, "client not init", "");
        }
        Log.logError(TAG, "request:" + this.requestContent);
        this.nClient.setTimeout(this.connectTimeout, this.receiveTimeout);
        this.nClient.sendRequest(this.urlPath, this.requestContent, this.headers);
        TPHttpResponse resp = this.nClient.getResponse();
        String retData = "";
        // The body is kept only for status 200. Any other status returns an empty body with its
        // status code.
        if (resp.getStatusCode() == 200 && resp.getData() != null) {
            retData = new String(resp.getData());
        }
        Log.logError(TAG, "response:" + retData);
        if (resp.getRespHeader().containsKey("Set-Cookie")) {
            String cookieHeader = resp.getRespHeader().get("Set-Cookie");
            if (!StringUtils.isEmpty(cookieHeader)) {
                // Keeps only the part before the first semicolon: "sid=abc; Path=/" becomes
                // "sid=abc". The value is stored for getCookie and is not added to this client's
                // headers.
                this.cookie = cookieHeader.split(";")[0];
            }
        }
        this.nClient.close();
        return new HttpResponse(resp.getStatusCode(), "", retData);
    }
}
