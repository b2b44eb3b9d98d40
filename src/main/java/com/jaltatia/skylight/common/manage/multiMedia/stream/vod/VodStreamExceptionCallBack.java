package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

/**
 * Reports VOD connection success, and network exceptions together with their cause.
 */
public interface VodStreamExceptionCallBack {
    void vodStreamConnectionSuccess(String str, int i);

    void vodStreamNetworkException(String str, int i, boolean z, Exception exc);
}
