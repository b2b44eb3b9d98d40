/*
 * Zone that also records a ZoneType; clone builds a new VodZone carrying the same start time, end
 * time and type.
 */
package com.jaltatia.iot.devices.camera.impl;

public class VodZone extends Zone {

    public ZoneType zoneType;

    public void setZoneType(ZoneType zoneType) {
        this.zoneType = zoneType;
    }

    @Override
    public VodZone clone() {
        VodZone clone = new VodZone();
        clone.setStartTime(startTime);
        clone.setEndTime(endTime);
        clone.setZoneType(zoneType);
        return clone;
    }
}
