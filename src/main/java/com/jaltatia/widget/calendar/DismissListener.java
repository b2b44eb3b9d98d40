package com.jaltatia.widget.calendar;

/**
 * Told that the calendar dialog closed.
 */
public interface DismissListener {
    void onDismiss();
}
