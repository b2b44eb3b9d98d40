/*
 * A Response carrying a single sound detection state string, null until setState assigns it, with
 * no check on its value.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetSoundDetectEnableResponse extends Response {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
