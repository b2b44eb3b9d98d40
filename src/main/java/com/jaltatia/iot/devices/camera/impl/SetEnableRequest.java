/*
 * Request with no fields of its own that only names the "setEnable" call.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetEnableRequest extends Request {
    @Override
    public String getMethod() {
        return "setEnable";
    }
}
