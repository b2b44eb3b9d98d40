/*
 * Request named setSmtpEnable with one Boolean value. If left null, the value stays unset rather
 * than false.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetSmtpEnableRequest extends Request {
    private Boolean value;

    @Override
    public String getMethod() {
        return "setSmtpEnable";
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
