/*
 * Response holding a list of schedule modules; the list is stored and returned by reference, so
 * edits through the getter change this response's data.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.ScheduleModules;

import java.util.List;

public class GetScheduleSwitchesResponse extends Response {
    List<ScheduleModules> scheduleModulesList;

    public List<ScheduleModules> getScheduleModulesList() {
        return scheduleModulesList;
    }

    public void setScheduleModulesList(List<ScheduleModules> scheduleModulesList) {
        this.scheduleModulesList = scheduleModulesList;
    }
}
