/*
 * A request with no parameters whose getMethod returns "getDeviceContext".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetDeviceContextRequest extends Request {
    public String getMethod() {
        return "getDeviceContext";
    }
}
