/*
 * Turns a click into one call on the schedule edit activity, chosen by the integer fixed at
 * construction: 0 goes to the start-time handler, 1 to the end-time handler and 2 to the delete
 * handler.
 */
package app.callbacks;

import android.view.View;

import com.jaltatia.skylight.feature.mode.schedule.ScheduleEditActivity;

import listener.SafeClickListener;

/**
 * Routes a click to the edit screen; {@code action} picks the target handler.
 */
public final class ScheduleEditClickListener extends SafeClickListener {
    public final int action;
    public final ScheduleEditActivity activity;

    public ScheduleEditClickListener(ScheduleEditActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onSafeClick(View view) {
        switch (action) {
            case 0:
                activity.onStartTimeClick();
                break;

            case 1:
                activity.onEndTimeClick();
                break;
            case 2:
                activity.onDeleteClick();
                break;
            // Any other code, including negative ones, goes to the confirm button handler, so a
            // mistyped code silently confirms instead of failing.
            default:
                activity.onConfirmBtnClick();
                break;

        }

    }
}
