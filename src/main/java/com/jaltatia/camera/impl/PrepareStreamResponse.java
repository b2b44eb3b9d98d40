/*
 * Response returning a stream URL and a cookie string, both public fields that stay null until
 * set.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Response;

public class PrepareStreamResponse extends Response{

    public String cookie;
    public String streamUrl;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
