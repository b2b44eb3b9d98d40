package com.jaltatia.tpcamera.api;

import network.ApiResponse;

/**
 * Answer of a cloud or camera request, on the main thread: the response and its payload, or an
 * error code (an http status, a server error_code, or -1 when the request didn't reach the peer)
 * and its message.
 */
public interface ApiCallback {
    void onSuccess(ApiResponse response, String body);

    void onFailure(int errorCode, String message);
}
