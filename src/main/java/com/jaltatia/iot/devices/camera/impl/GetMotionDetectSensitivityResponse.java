/*
 * Response holding one motion detect sensitivity value, exposed through a getter and setter and
 * null unless set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.Sensitivity;

public class GetMotionDetectSensitivityResponse extends Response {
    private Sensitivity sensitivity;

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }
}
