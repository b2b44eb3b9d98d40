/*
 * Request for the setAutoReboot call. It carries the auto-reboot enable flag as a string rather
 * than a boolean, plus an AutoRebootTime value. The other members are plain accessors.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetAutoRebootRequest extends Request {

    private String autoRebootEnable;
    private AutoRebootTime autoRebootTime;

    public String getAutoRebootEnable() {
        return this.autoRebootEnable;
    }

    public AutoRebootTime getAutoRebootTime() {
        return this.autoRebootTime;
    }

    @Override
    public String getMethod() {
        return "setAutoReboot";
    }

    public void setAutoRebootEnable(String autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }

    public void setAutoRebootTime(AutoRebootTime autoRebootTime) {
        this.autoRebootTime = autoRebootTime;
    }
}
