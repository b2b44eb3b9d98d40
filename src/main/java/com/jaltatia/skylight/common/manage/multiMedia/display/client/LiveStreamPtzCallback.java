/*
 * Declares the callback through which a display client's owner receives live PTZ value updates.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.client;

import com.jaltatia.skylight.common.manage.multiMedia.stream.live.StreamPtzData;

/**
 * 直播实时PTZ值修改回调
 */

public interface LiveStreamPtzCallback {

    void onPtzUpdate(StreamPtzData info);
}
