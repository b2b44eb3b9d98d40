/*
 * A request with no parameters whose getMethod returns "getOsd".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetOsdRequest extends Request {
    public String getMethod() {
        return "getOsd";
    }
}
