/*
 * Request naming operation "setVideoQuality" that carries one VideoQualityMode chosen by the
 * caller through setVideoQualityMode.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.VideoQualityMode;

public class SetVideoQualityRequest extends Request {

    /**
     * Null until setVideoQualityMode is called; the getter returns whatever was last set.
     */
    private VideoQualityMode videoQualityMode;

    @Override
    public String getMethod() {
        return "setVideoQuality";
    }

    public VideoQualityMode getVideoQualityMode() {
        return videoQualityMode;
    }

    public void setVideoQualityMode(VideoQualityMode videoQualityMode) {
        this.videoQualityMode = videoQualityMode;
    }
}
