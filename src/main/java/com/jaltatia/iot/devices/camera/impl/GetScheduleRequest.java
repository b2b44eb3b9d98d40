/*
 * Request that names the "getSchedule" call and carries an id range (beginId, endId) and a list of
 * ScheduleUser entries. Every field is null until its setter runs.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.ScheduleUser;

import java.util.List;

public class GetScheduleRequest extends Request {
    private Integer beginId;
    private Integer endId;
    private List<ScheduleUser> users;

    public Integer getBeginId() {
        return beginId;
    }

    public Integer getEndId() {
        return endId;
    }

    /**
     * Returns a fixed literal, so every instance names the same call whatever its fields hold.
     */
    @Override
    public String getMethod() {
        return "getSchedule";
    }

    public List<ScheduleUser> getUsers() {
        return users;
    }

    public void setBeginId(Integer beginId) {
        this.beginId = beginId;
    }

    public void setEndId(Integer endId) {
        this.endId = endId;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list change this request too.
     */
    public void setUsers(List<ScheduleUser> users) {
        this.users = users;
    }
}
