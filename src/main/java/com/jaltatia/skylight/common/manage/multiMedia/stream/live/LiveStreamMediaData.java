/*
 * Extends the shared stream media data with optional PTZ data for live streams.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public class LiveStreamMediaData extends StreamMediaData {
    public StreamPtzData ptzData;
}
