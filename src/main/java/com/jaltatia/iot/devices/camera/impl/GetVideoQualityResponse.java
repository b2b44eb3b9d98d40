/*
 * Response holding one video quality mode value, set and read through its accessors and null
 * unless it is set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.VideoQualityMode;

public class GetVideoQualityResponse extends Response {
    private VideoQualityMode videoQualityMode;

    public VideoQualityMode getVideoQualityMode() {
        return videoQualityMode;
    }

    public void setVideoQualityMode(VideoQualityMode videoQualityMode) {
        this.videoQualityMode = videoQualityMode;
    }
}
