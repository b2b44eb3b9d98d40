/*
 * A request with no parameters whose getMethod returns "getSystemInfo".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSystemInfoRequest extends Request {
    public String getMethod() {
        return "getSystemInfo";
    }
}
