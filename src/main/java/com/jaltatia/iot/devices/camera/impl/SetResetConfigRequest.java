/*
 * Request with no parameters whose getMethod returns "setResetConfig".
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetResetConfigRequest extends Request {
    @Override
    public String getMethod() {
        return "setResetConfig";
    }
}
