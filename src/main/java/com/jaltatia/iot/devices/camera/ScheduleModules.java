/*
 * Pairs a detection user name with its schedule switch.
 */
package com.jaltatia.iot.devices.camera;

/**
 * The schedule switch of one detection user ("MD", "AD" or "CD").
 */
public class ScheduleModules {
    private Boolean schedule;
    private String user;

    /**
     * Leaves both fields null. Because the switch is a boxed Boolean, a null schedule is not the
     * same as false.
     */
    public ScheduleModules() {
    }

    public ScheduleModules(String user, Boolean schedule) {
        this.user = user;
        this.schedule = schedule;
    }

    public Boolean getSchedule() {
        return schedule;
    }

    public String getUser() {
        return user;
    }

    public void setSchedule(Boolean schedule) {
        this.schedule = schedule;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
