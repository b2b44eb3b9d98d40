/*
 * A request with no parameters whose getMethod returns "getAutoReboot".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetAutoRebootRequest extends Request {
    public String getMethod() {
        return "getAutoReboot";
    }
}
