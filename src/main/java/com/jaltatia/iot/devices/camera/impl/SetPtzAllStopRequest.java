/*
 * Request with no parameters whose getMethod names "setPtzAllStop".
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetPtzAllStopRequest extends Request {
    @Override
    public String getMethod() {
        return "setPtzAllStop";
    }
}
