/*
 * A request with no parameters whose getMethod returns "getSmtpEnable".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSmtpEnableRequest extends Request {
    public String getMethod() {
        return "getSmtpEnable";
    }
}
