/*
 * Reply with one Boolean value, the same shape as the request; null means no value was set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SetSmtpEnableResponse extends Response {
    private Boolean value;

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
