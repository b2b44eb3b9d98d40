package com.jaltatia.skylight.common.manage.multiMedia.encoder;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Writes a recording's encoded video and audio samples into an MP4 file. A track index of -1 means
 * its track was not added yet, so samples for it are dropped.
 */
public class MP4Muxer {
    public String tag;
    public MediaMuxer mediaMuxer;
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;

    public void writeSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info, int trackIndex) {
        if (mediaMuxer != null && trackIndex != -1) {
            mediaMuxer.writeSampleData(trackIndex, buffer, info);
        }
    }
}
