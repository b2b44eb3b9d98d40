/*
 * Request for the getRecordZoneBrief command, carrying a start time, an end time and a step.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class GetRecordZoneBriefRequest extends Request {
    /**
     * All three fields are boxed, so any one left unset stays null rather than zero.
     */
    private Long startTime;
    private Long endTime;
    private Integer step;

    public Long getEndTime() {
        return endTime;
    }

    /**
     * The command name is fixed and does not depend on the field values.
     */
    @Override
    public String getMethod() {
        return "getRecordZoneBrief";
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStep() {
        return step;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStep(Integer step) {
        this.step = step;
    }
}
