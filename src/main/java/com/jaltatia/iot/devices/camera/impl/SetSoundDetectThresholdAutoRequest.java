/*
 * Request with one state string. getMethod returns "setThresholdAuto", which differs from the
 * class name, so that literal is the method this request reports.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetSoundDetectThresholdAutoRequest extends Request {
    private String state;

    @Override
    public String getMethod() {
        return "setThresholdAuto";
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
