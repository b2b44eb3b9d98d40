/*
 * Response holding a list of VodZone entries; the getter returns the stored list itself, so
 * changes to it show in this response.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

import java.util.List;

public class GetDetectZoneBriefResponse extends Response {
    private List<VodZone> vodZoneList;

    public List<VodZone> getVodZoneList() {
        return vodZoneList;
    }

    public void setVodZoneList(List<VodZone> vodZoneList) {
        this.vodZoneList = vodZoneList;
    }
}
