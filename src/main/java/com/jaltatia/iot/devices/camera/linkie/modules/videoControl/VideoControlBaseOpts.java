package com.jaltatia.iot.devices.camera.linkie.modules.videoControl;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The brightness, contrast and saturation options of the video control module.
 */
public class VideoControlBaseOpts extends BaseOptsBeen {
    @Override
    public VideoControlBaseOpts clone() {
        VideoControlBaseOpts clone = new VideoControlBaseOpts();
        copyTo(clone);
        return clone;
    }
}
