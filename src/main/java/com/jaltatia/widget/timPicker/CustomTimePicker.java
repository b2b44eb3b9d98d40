/*
 * Turns an inflated layout holding two NumberPickers into a 24-hour time picker. Each constructor
 * runs init, which inflates the layout into this frame, finds the hour and minute pickers, sets
 * their ranges to 0–23 and 0–59, and gives each a TwoDigitFormatter. The getters and setters read
 * and write the pickers directly, so they work only after init has run.
 */
package com.jaltatia.widget.timPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jaltatia.skylight.R;

import app.timepicker.TwoDigitFormatter;

public class CustomTimePicker extends FrameLayout {

    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    public CustomTimePicker(Context context) {
        super(context);
        init(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        View view = inflate(context, R.layout.widget_time_picker, this);
        // The casts assume the inflated layout holds NumberPickers under these ids; a missing id
        // leaves the field null and the next line fails.
        hourPicker = (NumberPicker) view.findViewById(R.id.time_picker_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.time_picker_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(new TwoDigitFormatter(0));
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setFormatter(new TwoDigitFormatter(1));
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentHour(int hour) {
        // No range check here; the NumberPicker itself decides what to do with values outside
        // 0–23.
        hourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }
}
