/*
 * A reset request whose getMethod returns "reset", carrying optional delay and noReboot integers
 * that stay null until set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class ResetRequest extends Request {
    private Integer delay;
    /**
     * noReboot is an Integer, not a Boolean, and no allowed range for it or for delay is checked
     * here.
     */
    private Integer noReboot;

    public Integer getDelay() {
        return this.delay;
    }

    public String getMethod() {
        return "reset";
    }

    public Integer getNoReboot() {
        return this.noReboot;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setNoReboot(Integer noReboot) {
        this.noReboot = noReboot;
    }
}
