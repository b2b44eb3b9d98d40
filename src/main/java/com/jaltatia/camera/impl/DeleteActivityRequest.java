/*
 * Request holding a device id, a deleteAll flag and a list of event ids, named "deleteActivity" by
 * getMethod.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Request;

import java.util.List;

public class DeleteActivityRequest extends Request {

    public String deviceId;
    /**
     * deleteAll is a boxed Boolean, so it can be null as well as true or false, and callers must
     * check for null before unboxing it.
     */
    public Boolean deleteAll;
    public List<String> events;

    public Boolean getDeleteAll() {
        return deleteAll;
    }

    public void setDeleteAll(Boolean deleteAll) {
        this.deleteAll = deleteAll;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<String> getEvents() {
        return events;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }

    @Override
    public String getMethod() {
        return "deleteActivity";
    }

}
