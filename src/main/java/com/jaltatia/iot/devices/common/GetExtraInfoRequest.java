/*
 * A request with no parameters whose getMethod returns "getExtraInfo".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetExtraInfoRequest extends Request {
    public String getMethod() {
        return "getExtraInfo";
    }
}
