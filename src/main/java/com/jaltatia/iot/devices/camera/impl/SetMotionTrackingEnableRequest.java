/*
 * Request naming operation "setMotionTrackingEnable" that holds a boxed enable flag, which stays
 * null until setEnable is called.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetMotionTrackingEnableRequest extends Request {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    Boolean isEnable;

    public Boolean getEnable() {
        return isEnable;
    }

    @Override
    public String getMethod() {
        return "setMotionTrackingEnable";
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }
}
