package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

/**
 * The camera's talk (speaker) state as it replies it: "idle" or "busy".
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
