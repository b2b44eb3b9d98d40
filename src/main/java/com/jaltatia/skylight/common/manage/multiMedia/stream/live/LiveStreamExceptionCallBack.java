/*
 * Callback for live stream errors and network exceptions, identified by mac and stream type.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

public interface LiveStreamExceptionCallBack {
    void liveStreamError(int streamType, int connectionType, String mac);

    void liveStreamNetworkException(String mac, int streamType, boolean connectionAlive);
}
