/*
 * A plain, mutable year-month-day value with padded text forms and value equality, copied with
 * clone before its public fields are changed.
 */
package com.jaltatia.widget.calendar;

import java.util.Locale;

/**
 * One calendar day; month runs from 1 to 12.
 */
public class OneDayInfo implements Cloneable {
    public int year;
    public int month;
    public int day;

    public OneDayInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** "2024-03" for March 2024. */
    public String getYearAndMonth() {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all three fields match.
        return other instanceof OneDayInfo && ((OneDayInfo) other).year == year
                && ((OneDayInfo) other).month == month && ((OneDayInfo) other).day == day;
    }

    @Override
    public int hashCode() {
        // Keeps step with equals; 7 March 2024 gives (2024*12+3)*31+7 = 753028.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public OneDayInfo clone() {
        // A fresh object, so the copy's fields can be changed without touching this one.
        return new OneDayInfo(year, month, day);
    }

    /** "2024-03-07" for 7 March 2024. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
