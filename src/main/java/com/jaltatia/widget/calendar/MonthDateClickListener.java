package com.jaltatia.widget.calendar;

/**
 * Told which day of a month view was tapped; month runs from 1 to 12.
 */
public interface MonthDateClickListener {
    void onDateClick(int year, int month, int day);
}
