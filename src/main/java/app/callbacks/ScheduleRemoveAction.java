/*
 * Acts as the swipe result that deletes a schedule row. When the action is performed, the entry at
 * the captured position is dropped from both of the adapter's lists and the removal is announced.
 * When the slide animation ends, the owning activity is flagged as changed. Clean-up clears the
 * adapter reference, so no callback that uses it may run afterwards.
 */
package app.callbacks;

import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleSwipeAdapter;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

public final class ScheduleRemoveAction extends SwipeResultActionRemoveItem {
    public ScheduleSwipeAdapter adapter;
    public final int position;

    public ScheduleRemoveAction(ScheduleSwipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public final void onCleanUp() {
        adapter = null;
    }

    @Override
    public final void onPerformAction() {
        // The same index is removed from both lists so that they stay aligned entry for entry.
        adapter.schedules.remove(position);
        adapter.positions.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public final void onSlideAnimationEnd() {
        Log.logError("ScheduleSwipeAdapter", "onItemRemoved" + position);
        // The cast assumes the listener is a ScheduleCurrentActivity; any other listener type
        // would throw ClassCastException here.
        if (adapter.itemScheduleListener != null) {
            ((ScheduleCurrentActivity) adapter.itemScheduleListener).scheduleChanged = true;
        }
    }
}
