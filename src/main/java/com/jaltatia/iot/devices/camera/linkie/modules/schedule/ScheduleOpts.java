/*
 * Groups the schedule's option entries, read from the "schedule", "count" and "switches" JSON
 * keys, as one nested object under Schedule. clone builds a new holder and copies each present
 * entry through that entry's own clone, so an entry missing here stays null in the copy.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.schedule;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class ScheduleOpts {

    @SerializedName("schedule")
    private BaseOptsBeen schedule;

    /**
     * The Java name differs from the JSON key: Gson fills this field from "count", not from a key
     * matching the field name.
     */
    @SerializedName("count")
    private ScheduleCountLimit scheduleCountLimit;

    @SerializedName("switches")
    private BaseOptsBeen switches;

    public BaseOptsBeen getSchedule() {
        return schedule;
    }

    public ScheduleCountLimit getScheduleCountLimit() {
        return scheduleCountLimit;
    }

    public BaseOptsBeen getSwitches() {
        return switches;
    }

    public void setSchedule(BaseOptsBeen schedule) {
        this.schedule = schedule;
    }

    public void setScheduleCountLimit(ScheduleCountLimit scheduleCountLimit) {
        this.scheduleCountLimit = scheduleCountLimit;
    }

    public void setSwitches(BaseOptsBeen switches) {
        this.switches = switches;
    }

    @Override
    public ScheduleOpts clone() {
        ScheduleOpts opts = new ScheduleOpts();
        if (schedule != null){
            opts.setSchedule(schedule.clone());
        }
        if (scheduleCountLimit != null){
            opts.setScheduleCountLimit(scheduleCountLimit.clone());
        }
        if (switches != null){
            opts.setSwitches(switches.clone());
        }
        return opts;
    }
}
