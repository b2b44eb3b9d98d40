package com.jaltatia.widget.calendar;

/**
 * Told that the calendar dialog's user went to the previous or the next month.
 */
public interface MonthNavCallback {
    void onPreviousMonth();

    void onNextMonth();
}
