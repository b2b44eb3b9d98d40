/*
 * Request that names its operation "setMotionDetectSensitivity" through getMethod and carries one
 * Sensitivity value set by the caller.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.Sensitivity;

public class SetMotionDetectSensitivityRequest extends Request {

    /**
     * Stays null until setSensitivity is called.
     */
    private Sensitivity sensitivity;

    @Override
    public String getMethod() {
        return "setMotionDetectSensitivity";
    }

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }
}
