/*
 * Response holding one SoundThreshold constant, so quiet, normal or noisy, or null when it has not
 * been set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.SoundThreshold;

public class GetSoundDetectThresholdResponse extends Response {
    private SoundThreshold threshold;

    public SoundThreshold getThreshold() {
        return threshold;
    }

    public void setThreshold(SoundThreshold threshold) {
        this.threshold = threshold;
    }
}
