/*
 * A request with no parameters whose getMethod returns "getSdcardState".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSdcardStateRequest extends Request {
    public String getMethod() {
        return "getSdcardState";
    }
}
