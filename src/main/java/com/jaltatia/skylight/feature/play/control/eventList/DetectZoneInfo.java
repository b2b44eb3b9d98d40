package com.jaltatia.skylight.feature.play.control.eventList;

import java.util.ArrayList;

/**
 * Plain holder. The setter stores the given list itself, so later changes to that list show here.
 */
public class DetectZoneInfo {
    public String date;
    public ArrayList<Integer> enableDays;

    public String getDate() {
        return this.date;
    }

    public ArrayList<Integer> getEnableDays() {
        return this.enableDays;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setEnableDays(ArrayList<Integer> arrayList) {
        this.enableDays = arrayList;
    }
}
