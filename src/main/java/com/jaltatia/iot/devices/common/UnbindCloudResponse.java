/*
 * Response that adds one Integer field, cloudStatus, which stays null until set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class UnbindCloudResponse extends Response {
    private Integer cloudStatus;

    public UnbindCloudResponse() {
    }

    public Integer getCloudStatus() {
        return this.cloudStatus;
    }

    public void setCloudStatus(Integer cloudStatus) {
        this.cloudStatus = cloudStatus;
    }
}
