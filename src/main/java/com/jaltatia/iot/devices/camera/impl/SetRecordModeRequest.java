/*
 * Request for the "setRecordMode" call with one value string; this class does not check which
 * modes are accepted.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetRecordModeRequest extends Request {
    private String value;

    @Override
    public String getMethod() {
        return "setRecordMode";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
