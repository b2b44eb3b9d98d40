/*
 * Request naming operation "setScheduleSwitches" that carries a list of ScheduleModules, held and
 * returned as the same list reference.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.ScheduleModules;

import java.util.List;

public class SetScheduleSwitchesRequest extends Request {

    /**
     * Stores the caller's list itself, so later edits to that list show through the getter.
     */
    List<ScheduleModules> scheduleModulesList;

    @Override
    public String getMethod() {
        return "setScheduleSwitches";
    }

    public List<ScheduleModules> getScheduleModulesList() {
        return scheduleModulesList;
    }

    public void setScheduleModulesList(List<ScheduleModules> scheduleModulesList) {
        this.scheduleModulesList = scheduleModulesList;
    }
}
