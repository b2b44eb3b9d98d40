/*
 * Describes a small HTTP client that is set up through setters, with cookie access and a referer,
 * and whose only send operation is post.
 */
package com.jaltatia.network.transport.http;

public interface HttpClientNative {
    void addReferer(String referer);

    String getCookie();

    void setConnectionTimeout(int connectionTimeout);

    void setContentType(String contentType);

    void setCookie(String cookiePath);

    void setReadTimeout(int readTimeout);

    void setRequest(String request);

    void setRequestMethod(String requestMethod);

    HttpResponse post();
}
