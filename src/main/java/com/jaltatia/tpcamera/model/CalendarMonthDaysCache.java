/*
 * Caches one month's calendar days, a refresh time and two flags saying whether earlier or later
 * detection months exist. setValue fills this cache from another instance with a copy of each day,
 * so later edits to the source's days do not reach the cache. The plain setters and getters share
 * list references instead.
 */
package com.jaltatia.tpcamera.model;

import com.jaltatia.widget.calendar.CalendarDay;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarMonthDaysCache {
    private String month;
    private ArrayList<CalendarDay> monthDays;
    private long refreshTime;
    private boolean hasEarlierDetectionMonth;
    private boolean hasLaterDetectionMonth;

    public String getMonth() {
        return this.month;
    }

    /**
     * Returns the live list, so a caller that changes it changes the cache.
     */
    public ArrayList<CalendarDay> getMonthDays() {
        return this.monthDays;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public boolean isHasEarlierDetectionMonth() {
        return this.hasEarlierDetectionMonth;
    }

    public boolean isHasLaterDetectionMonth() {
        return this.hasLaterDetectionMonth;
    }

    public void setHasEarlierDetectionMonth(boolean hasEarlierDetectionMonth) {
        this.hasEarlierDetectionMonth = hasEarlierDetectionMonth;
    }

    public void setHasLaterDetectionMonth(boolean hasLaterDetectionMonth) {
        this.hasLaterDetectionMonth = hasLaterDetectionMonth;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthDays(ArrayList<CalendarDay> monthDays) {
        this.monthDays = monthDays;
    }

    /**
     * A null value throws on the first line, before any field changes. A null source day list
     * leaves an empty list here rather than null.
     */
    public void setValue(CalendarMonthDaysCache value) {
        this.month = value.getMonth();
        this.monthDays = new ArrayList();
        if (value.getMonthDays() != null) {
            Iterator it = value.getMonthDays().iterator();
            while (it.hasNext()) {
                CalendarDay day = (CalendarDay) it.next();
                CalendarDay cacheDay = new CalendarDay(0, 0, 0);
                cacheDay.copyFrom(day);
                this.monthDays.add(cacheDay);
            }
        }
        this.hasEarlierDetectionMonth = value.isHasEarlierDetectionMonth();
        this.hasLaterDetectionMonth = value.isHasLaterDetectionMonth();
        this.refreshTime = value.getRefreshTime();
    }
}
