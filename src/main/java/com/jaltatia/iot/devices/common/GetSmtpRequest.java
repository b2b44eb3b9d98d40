/*
 * A request with no parameters whose getMethod returns "getSmtp".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetSmtpRequest extends Request {
    public String getMethod() {
        return "getSmtp";
    }
}
