package com.jaltatia.iot.devices.camera.linkie.modules.videoControl;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The relay passthrough option of the video control module; present when the camera supports it.
 */
public class VideoControlP2pRelayBaseOpts extends BaseOptsBeen {
    @Override
    public VideoControlP2pRelayBaseOpts clone() {
        VideoControlP2pRelayBaseOpts clone = new VideoControlP2pRelayBaseOpts();
        copyTo(clone);
        return clone;
    }
}
