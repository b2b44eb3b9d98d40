/*
 * Request with no fields whose getMethod gives the name "reboot".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class RebootRequest extends Request {
    @Override
    public String getMethod() {
        return "reboot";
    }
}
