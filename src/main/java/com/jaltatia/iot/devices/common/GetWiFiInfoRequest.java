/*
 * A request with no parameters whose getMethod returns "getWiFiInfo".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetWiFiInfoRequest extends Request {
    public String getMethod() {
        return "getWiFiInfo";
    }
}
