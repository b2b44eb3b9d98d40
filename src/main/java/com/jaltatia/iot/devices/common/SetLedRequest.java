package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

/**
 * "enable" is 1 to turn the LED on and 0 to turn it off.
 */
public class SetLedRequest extends Request {
    private Integer enable;

    public Integer getEnable() {
        return enable;
    }

    @Override
    public String getMethod() {
        return "setLed";
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
