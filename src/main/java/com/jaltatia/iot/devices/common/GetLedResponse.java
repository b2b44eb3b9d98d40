package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

/**
 * "enable" is 1 when the camera's LED is on and 0 when it is off.
 */
public class GetLedResponse extends Response {
    private Integer enable;

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
