package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

/**
 * Reports live stream errors and network exceptions to the listener.
 */
public interface LiveStreamExceptionCallBack {
    void liveStreamError(int i, int i2, String str);

    void liveStreamNetworkException(String str, int i, boolean z);
}
