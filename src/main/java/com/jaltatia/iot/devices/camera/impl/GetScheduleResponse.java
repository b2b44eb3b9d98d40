/*
 * A Response holding a list of Schedule entries; the getter hands back the stored list itself,
 * which is null when nothing was set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.Schedule;

import java.util.List;

public class GetScheduleResponse extends Response {
    private List<Schedule> scheduleList;

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }
}
