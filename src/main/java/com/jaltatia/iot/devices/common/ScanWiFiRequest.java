/*
 * A request with no parameters whose getMethod returns "scanWiFi".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class ScanWiFiRequest extends Request {
    public String getMethod() {
        return "scanWiFi";
    }
}
