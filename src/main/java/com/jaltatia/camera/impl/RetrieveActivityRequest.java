/*
 * Request naming one activity by device id and event id, plus a dataType string, and called
 * "retrieveActivity" by getMethod. No field is checked here, so any of the three may be null.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Request;

public class RetrieveActivityRequest extends Request {

    public String deviceId;
    public String eventId;
    public String dataType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getMethod() {
        return "retrieveActivity";
    }

}
