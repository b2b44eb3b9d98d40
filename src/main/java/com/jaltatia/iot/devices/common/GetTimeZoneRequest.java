/*
 * A request with no parameters whose getMethod returns "getTimeZone".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetTimeZoneRequest extends Request {
    public String getMethod() {
        return "getTimeZone";
    }
}
