/*
 * Request with no fields of its own; getMethod gives "setDeviceLocation".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetDeviceLocationRequest extends Request {
    @Override
    public String getMethod() {
        return "setDeviceLocation";
    }
}
