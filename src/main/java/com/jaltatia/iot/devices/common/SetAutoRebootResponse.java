/*
 * Response with the same two fields as the request: the enable flag as a string and an
 * AutoRebootTime. It has no logic beyond plain getters and setters.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SetAutoRebootResponse extends Response {

    private String autoRebootEnable;
    private AutoRebootTime autoRebootTime;

    public String getAutoRebootEnable() {
        return this.autoRebootEnable;
    }

    public AutoRebootTime getAutoRebootTime() {
        return this.autoRebootTime;
    }

    public void setAutoRebootEnable(String autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }

    public void setAutoRebootTime(AutoRebootTime autoRebootTime) {
        this.autoRebootTime = autoRebootTime;
    }
}
