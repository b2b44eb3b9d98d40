/*
 * A request with no parameters whose getMethod returns "getSmtpTest".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSmtpTestRequest extends Request {
    public String getMethod() {
        return "getSmtpTest";
    }
}
