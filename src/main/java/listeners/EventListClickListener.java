package listeners;

import android.view.View;

import com.jaltatia.skylight.feature.play.control.eventList.EventListFragment;

import listener.SafeClickListener;

/**
 * Click handler of the event list's header: action 0 opens the calendar, 1 goes to the day
 * before, any other action to the day after.
 */
public final class EventListClickListener extends SafeClickListener {
    public final int action;
    public final EventListFragment target;

    public EventListClickListener(EventListFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (action) {
            case 0:
                target.doClickCalendarLayout();
                break;
            case 1:
                target.doSwitchToPre();
                break;
            default:
                target.doSwitchToNext();
                break;
        }
    }
}
