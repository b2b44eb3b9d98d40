/*
 * Holds an enable flag and a list of Schedule entries. A null-skipping merge applies partial
 * updates, and a clone copies the list entry by entry.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.devices.camera.Schedule;

import java.util.ArrayList;
import java.util.List;

public class Scheduled {

    private Boolean isEnable;
    private List<Schedule> scheduleList;

    public Boolean getEnable() {
        return this.isEnable;
    }

    public List<Schedule> getScheduleList() {
        return this.scheduleList;
    }

    /**
     * Copies only non-null values, so a partial update leaves other fields as they were. The
     * incoming list is stored by reference, not copied. A null argument throws
     * NullPointerException.
     */
    public void mergeFrom(Scheduled scheduled) {
        if (scheduled.getScheduleList() != null) {
            setScheduleList(scheduled.getScheduleList());
        }
        if (scheduled.getEnable() != null) {
            this.isEnable = scheduled.getEnable();
        }
    }

    public void setEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Clones each Schedule into a new list, so edits to the copy's entries do not reach this
     * object. A null list stays null and the Boolean is shared as is.
     */
    @Override
    public Scheduled clone() {
        Scheduled scheduled = new Scheduled();
        if (this.scheduleList != null) {
            ArrayList<Schedule> arrayList = new ArrayList<>();
            for (Schedule next : this.scheduleList) {
                arrayList.add(next.clone());
            }
            scheduled.setScheduleList(arrayList);
        }
        scheduled.setEnable(this.isEnable);
        return scheduled;
    }
}
