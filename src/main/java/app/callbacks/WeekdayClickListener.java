/*
 * Reacts to a weekday click only by logging the weekday and its selected flag at error level.
 */
package app.callbacks;

import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.widget.scheduleWeekView.ScheduleWeekView;

public final class WeekdayClickListener implements ScheduleWeekView.DayClickListener {
    @Override
    public final void onDayClick(int weekday, boolean selected) {
        Log.logError("weekdayView", weekday + " " + selected);

    }
}
