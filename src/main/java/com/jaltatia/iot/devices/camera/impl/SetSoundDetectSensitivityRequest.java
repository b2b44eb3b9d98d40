/*
 * Request whose getMethod names "setSoundDetectSensitivity" and which carries one Sensitivity
 * value set by the caller.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.Sensitivity;

public class SetSoundDetectSensitivityRequest extends Request {

    /**
     * Null until setSensitivity assigns a value.
     */
    private Sensitivity sensitivity;

    @Override
    public String getMethod() {
        return "setSoundDetectSensitivity";
    }

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }
}
