/*
 * A request with no parameters whose getMethod returns "getLed".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetLedRequest extends Request {
    public String getMethod() {
        return "getLed";
    }
}
