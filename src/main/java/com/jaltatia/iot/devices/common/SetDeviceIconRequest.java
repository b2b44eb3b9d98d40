/*
 * Request with no fields of its own; getMethod gives "setDeviceIcon".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetDeviceIconRequest extends Request {
    @Override
    public String getMethod() {
        return "setDeviceIcon";
    }
}
