/*
 * Callback for VOD connection success and network failures. Failures carry a connectionAlive flag
 * and the exception.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

public interface VodStreamExceptionCallBack {
    void vodStreamConnectionSuccess(String mac, int connectionType);

    void vodStreamNetworkException(String mac, int connectionType, boolean connectionAlive, Exception exception);
}
