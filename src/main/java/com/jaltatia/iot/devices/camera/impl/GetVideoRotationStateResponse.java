/*
 * Response holding the video rotation state as a Boolean, which may be null as well as true or
 * false.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetVideoRotationStateResponse extends Response {
    private Boolean rotationState;

    public Boolean getRotationState() {
        return rotationState;
    }

    public void setRotationState(Boolean rotationState) {
        this.rotationState = rotationState;
    }
}
