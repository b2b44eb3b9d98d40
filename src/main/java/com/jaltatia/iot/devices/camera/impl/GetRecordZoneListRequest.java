/*
 * Request for the getRecordZoneList command, bounded by a start and end time and paged by
 * numberPerPage.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class GetRecordZoneListRequest extends Request {
    private Long startTime;
    private Long endTime;
    /**
     * Boxed like the times, so an unset page size stays null instead of zero.
     */
    private Integer numberPerPage;

    public Long getEndTime() {
        return endTime;
    }

    /**
     * The command name is fixed and does not depend on the field values.
     */
    @Override
    public String getMethod() {
        return "getRecordZoneList";
    }

    public Integer getNumberPerPage() {
        return numberPerPage;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setNumberPerPage(Integer numberPerPage) {
        this.numberPerPage = numberPerPage;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
