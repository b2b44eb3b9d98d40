/*
 * Plain holder for a date string and a list of integer day values; neither field is initialized,
 * so both stay null until their setters run.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import java.util.ArrayList;

public class DetectZoneInfo {
    public String date;
    public ArrayList<Integer> enableDays;

    public String getDate() {
        return this.date;
    }

    public ArrayList<Integer> getEnableDays() {
        return this.enableDays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnableDays(ArrayList<Integer> enableDays) {
        this.enableDays = enableDays;
    }
}
