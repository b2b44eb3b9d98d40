/*
 * Request naming operation "setSoundDetectThreshold" and carrying one SoundThreshold object
 * supplied through setSoundThreshold.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.SoundThreshold;

public class SetSoundDetectThresholdRequest extends Request {

    /**
     * Package-private and null until the setter runs; the same reference is handed back by the
     * getter.
     */
    SoundThreshold soundThreshold;

    @Override
    public String getMethod() {
        return "setSoundDetectThreshold";
    }

    public SoundThreshold getSoundThreshold() {
        return soundThreshold;
    }

    public void setSoundThreshold(SoundThreshold soundThreshold) {
        this.soundThreshold = soundThreshold;
    }
}
