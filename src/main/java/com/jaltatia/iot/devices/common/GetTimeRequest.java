/*
 * A request with no parameters whose getMethod returns "getTime".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetTimeRequest extends Request {
    public String getMethod() {
        return "getTime";
    }
}
