/*
 * Request with no parameters; getMethod reports the operation "setVideoLDCAttribute".
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetVideoLDCAttributeRequest extends Request {
    @Override
    public String getMethod() {
        return "setVideoLDCAttribute";
    }
}
