/*
 * Request with no payload that only names the setReboot call through getMethod.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetRebootRequest extends Request {
    @Override
    public String getMethod() {
        return "setReboot";
    }
}
