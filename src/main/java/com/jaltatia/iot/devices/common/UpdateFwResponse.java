/*
 * Response that adds two Integer fields, flashSecond and rebootSecond, both null until set and
 * stored without checks.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class UpdateFwResponse extends Response {
    private Integer flashSecond;
    private Integer rebootSecond;

    public Integer getFlashSecond() {
        return this.flashSecond;
    }

    public Integer getRebootSecond() {
        return this.rebootSecond;
    }

    public void setFlashSecond(Integer flashSecond) {
        this.flashSecond = flashSecond;
    }

    public void setRebootSecond(Integer rebootSecond) {
        this.rebootSecond = rebootSecond;
    }
}
