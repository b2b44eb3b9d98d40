/*
 * HttpClientNative that does nothing: every setter discards its argument, and getCookie and post
 * return null, so no request is ever sent.
 */
package com.jaltatia.network.transport.http;

public class DummyHttpClientNative implements HttpClientNative {
    @Override
    public void setConnectionTimeout(int connectionTimeout) {

    }

    @Override
    public void setContentType(String contentType) {

    }

    @Override
    public void setReadTimeout(int readTimeout) {

    }

    @Override
    public void setRequest(String request) {

    }

    @Override
    public void setRequestMethod(String requestMethod) {

    }

    @Override
    public final void addReferer(String referer) {

    }

    /**
     * Callers must handle null here, because no HttpResponse is created, not even one carrying an
     * exception.
     */
    @Override
    public final HttpResponse post() {
        return null;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public void setCookie(String cookiePath) {

    }
}
