/*
 * Holds the settings of one streaming session: player id, stream and frame type, codec names,
 * resolution and a media collector. Its fields are public and also have Lombok accessors.
 */
package com.jaltatia.camera.network;

import com.jaltatia.iot.devices.camera.impl.FrameType;
import com.jaltatia.iot.devices.camera.impl.StreamType;
import com.jaltatia.iot.devices.camera.impl.VideoResolution;

import lombok.Getter;
import lombok.Setter;

public class TPStreamingContext {

    @Getter
    @Setter
    public String playerId;
    @Setter
    @Getter
    public StreamType streamType;
    @Setter
    @Getter
    public FrameType frameType;
    @Setter
    @Getter
    public String video;
    @Setter
    @Getter
    public String audio;
    @Setter
    @Getter
    public VideoResolution resolution;
    @Setter
    @Getter
    public MediaCollector mediaCollector;

    /**
     * The defaults are a mixed stream, full frames, H264 video and AAC audio at 1080p. The player
     * id and the collector stay null until they are set.
     */
    public TPStreamingContext() {
        this.streamType = StreamType.MIXED;
        this.frameType = FrameType.FULL_FRAME;
        this.video = "H264";
        this.audio = "AAC";
        this.resolution = VideoResolution.RESOLUTION_1080P;
    }
}
