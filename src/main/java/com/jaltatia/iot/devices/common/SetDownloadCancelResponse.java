/*
 * Response that tells whether a reboot follows and gives a rebootSecond count. Both values are
 * boxed, so either may be null when not sent.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SetDownloadCancelResponse extends Response {

    private Boolean reboot;
    private Integer rebootSecond;

    public Boolean getReboot() {
        return this.reboot;
    }

    public Integer getRebootSecond() {
        return this.rebootSecond;
    }

    public void setReboot(Boolean reboot) {
        this.reboot = reboot;
    }

    public void setRebootSecond(Integer rebootSecond) {
        this.rebootSecond = rebootSecond;
    }
}
