/*
 * A request with no parameters whose getMethod returns "getDeviceIcon".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetDeviceIconRequest extends Request {
    public String getMethod() {
        return "getDeviceIcon";
    }
}
