package com.jaltatia.widget.calendar;

import com.jaltatia.tpcamera.model.function.SDCardDetectionMessageBean;

import java.util.Locale;

/**
 * A day of the older app's SD card calendar (month 1 to 12), written "yyyy-MM-dd"; it steps by
 * whole months and names its month's first and last days.
 */
public class CalendarDay implements Comparable<CalendarDay> {
    public int year;
    public int month;
    public int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** A day written "y-m-d", e.g. "2024-3-7" or "2024-03-07". */
    public CalendarDay(String date) {
        String[] parts = date.trim().split("-");
        this.year = Integer.parseInt(parts[0]);
        this.month = Integer.parseInt(parts[1]);
        this.day = Integer.parseInt(parts[2]);
    }

    /** The day of a camera's message-count entry. */
    public CalendarDay(SDCardDetectionMessageBean bean) {
        this(bean.getDate());
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public CalendarDay copy() {
        return new CalendarDay(year, month, day);
    }

    public void copyFrom(CalendarDay other) {
        year = other.year;
        month = other.month;
        day = other.day;
    }

    /** Moves to the previous month, the day kept within that month. */
    public void previousMonth() {
        if (month == 1) {
            year--;
            month = 12;
        } else {
            month--;
        }
        day = Math.min(day, MonthDateView.getMonthDays(year, month));
    }

    /** Moves to the next month, the day kept within that month. */
    public void nextMonth() {
        if (month == 12) {
            year++;
            month = 1;
        } else {
            month++;
        }
        day = Math.min(day, MonthDateView.getMonthDays(year, month));
    }

    /** "2024-03" */
    public String getMonthKey() {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    /** The month's first day, "2024-03-01". */
    public String getFirstDate() {
        return getMonthKey() + "-01";
    }

    /** The month's last day, "2024-03-31". */
    public String getLastDate() {
        return String.format(Locale.US, "%s-%02d", getMonthKey(), MonthDateView.getMonthDays(year, month));
    }

    @Override
    public int compareTo(CalendarDay other) {
        return Integer.compare((year * 12 + month) * 32 + day, (other.year * 12 + other.month) * 32 + other.day);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
