/*
 * A Response carrying one time range as two boxed Long values; either is null until set, and
 * nothing here checks that startTime comes before endTime.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetRecordZoneRangeResponse extends Response {
    private Long startTime;
    private Long endTime;

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
