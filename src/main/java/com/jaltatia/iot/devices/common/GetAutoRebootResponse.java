/*
 * Holds the auto-reboot reply as plain getters and setters over two strings and an AutoRebootTime
 * object, each null until its setter runs.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetAutoRebootResponse extends Response {
    private String autoRebootDoneState;
    /**
     * The enable state is kept as a String, not a Boolean, so callers compare text rather than
     * test a flag.
     */
    private String autoRebootEnable;
    private AutoRebootTime autoRebootTime;

    public String getAutoRebootDoneState() {
        return this.autoRebootDoneState;
    }

    public String getAutoRebootEnable() {
        return this.autoRebootEnable;
    }

    /**
     * Returns the stored AutoRebootTime reference itself, so changes made through it show up in
     * this response.
     */
    public AutoRebootTime getAutoRebootTime() {
        return this.autoRebootTime;
    }

    public void setAutoRebootDoneState(String autoRebootDoneState) {
        this.autoRebootDoneState = autoRebootDoneState;
    }

    public void setAutoRebootEnable(String autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }

    public void setAutoRebootTime(AutoRebootTime autoRebootTime) {
        this.autoRebootTime = autoRebootTime;
    }
}
