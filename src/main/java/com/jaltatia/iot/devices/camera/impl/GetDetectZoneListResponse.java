/*
 * Reply to a detect-zone list query, holding the time range it covers, a totalNumber and a list of
 * VodZone entries.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

import java.util.List;

public class GetDetectZoneListResponse extends Response {
    private Long startTime;
    private Long endTime;
    /**
     * totalNumber is a separate field from the list and nothing ties the two, so it need not equal
     * vodZoneList.size(); read each on its own.
     */
    private Integer totalNumber;
    /**
     * Null until set, so check it before iterating.
     */
    private List<VodZone> vodZoneList;

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public List<VodZone> getVodZoneList() {
        return vodZoneList;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setVodZoneList(List<VodZone> vodZoneList) {
        this.vodZoneList = vodZoneList;
    }
}
