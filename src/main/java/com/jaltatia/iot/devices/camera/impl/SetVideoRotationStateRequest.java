/*
 * Request naming operation "setVideoRotationState" that carries a boxed rotation flag set through
 * setRotationState.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetVideoRotationStateRequest extends Request {

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean rotationState;

    @Override
    public String getMethod() {
        return "setVideoRotationState";
    }

    public Boolean getRotationState() {
        return rotationState;
    }

    public void setRotationState(Boolean rotationState) {
        this.rotationState = rotationState;
    }
}
