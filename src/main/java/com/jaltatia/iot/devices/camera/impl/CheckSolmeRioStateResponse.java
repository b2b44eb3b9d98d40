package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

/**
 * "status" of the camera's speaker relay as the camera replies it, e.g. "idle" or "busy".
 */
public class CheckSolmeRioStateResponse extends Response {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
