/*
 * Holds the views of one swipeable schedule row. The constructor looks each view up by id in the
 * row layout. It attaches a SwitchChangeListener with code 1 to the checkbox and a
 * NavigationClickListener with code 4 to the container, and both get this holder itself rather
 * than a row position.
 */
package app.callbacks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.NavigationClickListener;
import app.listeners.SwitchChangeListener;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.jaltatia.skylight.R;

public final class ScheduleItemViewHolder extends AbstractSwipeableItemViewHolder {
    public final RelativeLayout container;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final TextView repeatModeView;
    public final TextView nextDayView;
    public final CheckBox enableCheckBox;
    /**
     * The constructor leaves this null, so it only holds a listener once other code assigns it.
     */
    public ItemScheduleListener changeListener;

    public ScheduleItemViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.item_schedule_container);
        startTimeView = (TextView) itemView.findViewById(R.id.item_schedule_start_time);
        endTimeView = (TextView) itemView.findViewById(R.id.item_schedule_end_time);
        repeatModeView = (TextView) itemView.findViewById(R.id.item_schedule_repeat_mode_tv);
        enableCheckBox = (CheckBox) itemView.findViewById(R.id.item_schedule_enable_cb);
        nextDayView = (TextView) itemView.findViewById(R.id.item_schedule_next_day_tv);
        // Listeners are attached once here, so they stay bound to this holder however many times
        // it is rebound to different rows.
        enableCheckBox.setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
        container.setOnClickListener(new NavigationClickListener(this, 4));
    }

    /**
     * The swipe library slides the view returned here, so the container is what moves when a row
     * is swiped.
     */
    @Override
    public final View getSwipeableContainerView() {
        return container;
    }
}
