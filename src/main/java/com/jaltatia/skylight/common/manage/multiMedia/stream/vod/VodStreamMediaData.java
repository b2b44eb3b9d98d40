/*
 * VOD media data that adds a frame marker, a playback timestamp and a sample duration.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public class VodStreamMediaData extends StreamMediaData {
    public DataType dataType;
    public long playTimestamp;
    public int sampleDuration;
}
