/*
 * HTTP streaming client whose URL and header accessors both throw, so its connect always ends in
 * the ERROR response built by the base class.
 */
package com.jaltatia.camera.network;

import com.jaltatia.common.logging.SDKLogger;

import java.util.Map;

public class TPLocalStreamingClient extends TPHttpStreamingClient {

    private static final SDKLogger logger = SDKLogger.getInstance(TPLocalStreamingClient.class.getName());

    public TPLocalStreamingClient() {
    }

    @Override
    public String getUrl() {
        throw new NullPointerException();
    }

    @Override
    public Map<String, String> getHeaders() {
        throw new NullPointerException();
    }
}
