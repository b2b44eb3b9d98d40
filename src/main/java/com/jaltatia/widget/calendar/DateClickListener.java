package com.jaltatia.widget.calendar;

/**
 * Told the day of a month view that was tapped.
 */
public interface DateClickListener {
    void onDateClick(CalendarDay day);
}
