/*
 * Receives the millisecond time that VodRulerLayoutView seeks to each time it switches into
 * recorded playback.
 */
package com.jaltatia.skylight.feature.play.vod;

public interface VodRulerChangeTimeCallback {
    void onChangeTime(Long time);
}
