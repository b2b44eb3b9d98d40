/*
 * Request for "setSchedule" holding the Schedule list to send. The list is kept by reference, so
 * edits made after setScheduleList still show in this request.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.Schedule;

import java.util.List;

public class SetScheduleRequest extends Request {
    private List<Schedule> scheduleList;

    @Override
    public String getMethod() {
        return "setSchedule";
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }
}
