/*
 * Declares callbacks for playback state changes and for playback progress timestamps.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.client;

/**
 * 回放状态回调
 */

public interface VodStreamDisplayCallback {

    void onVodStateChanged();

    void onVodProgress(long ts);

}
