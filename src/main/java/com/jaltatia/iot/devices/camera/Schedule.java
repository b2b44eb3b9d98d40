package com.jaltatia.iot.devices.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One recording or detection time slot of a camera. Times are "H:M" strings, weekDay holds the
 * days it applies to, and operation tells the camera what to do with the slot on a set call.
 */
public class Schedule {
    private String beginTime;
    private boolean enable;
    private String endTime;
    private Integer id;
    private ScheduleOperation operation;
    private List<ScheduleUser> user;
    private List<String> weekDay;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public ScheduleOperation getOperation() {
        return operation;
    }

    public List<ScheduleUser> getUser() {
        return user;
    }

    public List<String> getWeekDay() {
        return weekDay;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOperation(ScheduleOperation operation) {
        this.operation = operation;
    }

    public void setUser(List<ScheduleUser> user) {
        this.user = user;
    }

    public void setWeekDay(List<String> weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * The day and user lists are copied, so the copy can be edited on its own.
     */
    @Override
    public Schedule clone() {
        Schedule clone = new Schedule();
        clone.setBeginTime(beginTime);
        clone.setEndTime(endTime);
        clone.setEnable(enable);
        clone.setId(id);
        clone.setOperation(operation);
        if (user != null) {
            clone.setUser(new ArrayList<>(user));
        }
        if (weekDay != null) {
            clone.setWeekDay(new ArrayList<>(weekDay));
        }
        return clone;
    }
}
