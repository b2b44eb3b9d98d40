package com.jaltatia.widget.calendar;

/**
 * Told the day that the calendar dialog's user chose.
 */
public interface DateSelectListener {
    void onDateSelected(CalendarDay day);
}
