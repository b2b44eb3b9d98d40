/*
 * Response holding motion tracking as a Boolean, so it may be null as well as true or false.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetMotionTrackingEnableResponse extends Response {
    Boolean isEnable;

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }
}
