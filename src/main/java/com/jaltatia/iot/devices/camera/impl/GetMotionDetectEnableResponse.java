/*
 * Response carrying the motion detect enable state as a string rather than a boolean.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetMotionDetectEnableResponse extends Response {
    String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
