/*
 * Toggles one day circle of a ScheduleWeekView when it is clicked. It flips that day's entry in
 * the view's chosenArray, restyles the circle to match, and then tells the view's
 * DayClickListener, if one is set.
 */
package com.jaltatia.widget.scheduleWeekView;

import android.view.View;

import com.jaltatia.skylight.R;

public final class DayToggleClickListener implements View.OnClickListener {
    public final ScheduleWeekView weekView;
    public DayToggleClickListener(ScheduleWeekView scheduleWeekView){
        weekView = scheduleWeekView;
    }
    @Override
    public final void onClick(View view) {
        // The tag is the day index, 0 to 6, that initViews stored on each circle.
        int position = (Integer) view.getTag();

        weekView.chosenArray[position] = !weekView.chosenArray[position];
        if (weekView.chosenArray[position]) {
            weekView.dayViews[position].setBackground(weekView.getResources().getDrawable(R.drawable.circle_bg));
            weekView.dayViews[position].setTextColor(weekView.getResources().getColor(R.color.pure_white));
        } else {
            weekView.dayViews[position].setBackground(weekView.getResources().getDrawable(R.drawable.circle_gray_bg));
            weekView.dayViews[position].setTextColor(weekView.getResources().getColor(R.color.mode_tag_text_color));
        }
        // Runs after the restyle and passes the day's new state.
        if(weekView.dayClickListener!=null) weekView.dayClickListener.onDayClick(position,weekView.chosenArray[position]);
    }

}
