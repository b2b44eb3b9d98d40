/*
 * Event-list zone entry that adds a selection flag to VodZone. clone builds a new instance and
 * copies only the flag, start time, end time and zone type, so no other VodZone state is carried
 * over.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import com.jaltatia.iot.devices.camera.impl.VodZone;

public class DetectZoneVO extends VodZone {
    public boolean selected = false;

    @Override
    public final DetectZoneVO clone() {
        DetectZoneVO detectZoneVO = new DetectZoneVO();
        detectZoneVO.setSelected(this.selected);
        detectZoneVO.setStartTime(this.startTime);
        detectZoneVO.setEndTime(this.endTime);
        detectZoneVO.setZoneType(this.zoneType);
        return detectZoneVO;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
