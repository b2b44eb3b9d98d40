/*
 * A request with no parameters whose getMethod returns "getDeviceLocation".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetDeviceLocationRequest extends Request {
    public String getMethod() {
        return "getDeviceLocation";
    }
}
