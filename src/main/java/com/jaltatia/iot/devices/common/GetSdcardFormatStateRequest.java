/*
 * A request with no parameters whose getMethod returns "getSdcardFormatState".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSdcardFormatStateRequest extends Request {
    public String getMethod() {
        return "getSdcardFormatState";
    }
}
