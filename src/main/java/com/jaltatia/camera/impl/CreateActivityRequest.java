/*
 * Request carrying the account, event, activity type and device for an activity; getMethod returns
 * "createActivity" whatever the field values are. The fields are public and also have getters and
 * setters, so both paths read and write the same state.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Request;

public class CreateActivityRequest extends Request {

    public Long accountId;
    public String eventId;
    public String activityType;
    public String deviceId;


    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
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
        return "createActivity";
    }

}
