/*
 * Shows a list of camera schedules in a RecyclerView and lets the user swipe a row to remove it.
 * updateSchedules replaces the contents of the existing schedules list and rebuilds positions,
 * which getItemId reads. It does not notify the adapter itself. onBindViewHolder fills each
 * item_schedule row with padded begin and end times, the enabled state, a next-day marker and a
 * repeat summary. It needs context and itemScheduleListener to be set first.
 * onGetSwipeReactionType always returns 2, and onSwipeItem turns direction 2 into a
 * ScheduleRemoveAction.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemScheduleListener;
import app.callbacks.ScheduleItemViewHolder;
import app.callbacks.ScheduleRemoveAction;

import app.device2.DeviceHelper;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSwipeAdapter extends RecyclerView.Adapter implements SwipeableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * Rows come from this list; it must already exist before updateSchedules runs, because that
     * method clears it and refills it in place.
     */
    public List<Schedule> schedules;

    public ItemScheduleListener itemScheduleListener;

    public Context context;

    /**
     * After updateSchedules this equals the list size; getItemCount does not read it and uses
     * schedules.size() instead.
     */
    public int itemCount;

    /**
     * Maps each position to its id; entry i is always i, so three schedules give [0, 1, 2].
     */
    public ArrayList<Integer> positions;

    public final void updateSchedules(List<Schedule> list) {
        schedules.clear();
        schedules.addAll(list);
        itemCount = 0;
        positions = new ArrayList<>();
        // Each pass stores the current count and then increments it, so each position's id equals
        // its index.
        for (int i = 0; i < list.size(); i++) {
            positions.add(itemCount);
            itemCount++;
        }
        Log.logError("scheduleList", "updateSchedule" + schedules.toString());
    }

    @Override
    public final SwipeResultAction onSwipeItem(RecyclerView.ViewHolder vh, int position, int direction) {
        ScheduleItemViewHolder holder = (ScheduleItemViewHolder) vh;
        // Any direction other than 2 gives null, so no swipe result action is produced.
        if (direction == 2) {
            return new ScheduleRemoveAction(this, position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        Log.logError("ScheduleSwipeAdapter", "getItemCount" + schedules.size());
        return schedules.size();
    }

    @Override
    public final long getItemId(int position) {
        // Available only after updateSchedules has filled positions; for position 2 it returns id
        // 2.
        return positions.get(position);
    }

    @Override
    public final int onGetSwipeReactionType(RecyclerView.ViewHolder vh, int position, int direction, int swipeAction) {
        ScheduleItemViewHolder holder = (ScheduleItemViewHolder) vh;
        // Always 2, the same value onSwipeItem turns into a remove action.
        return 2;
    }

    @Override
    public final void onSwipeItemStarted(RecyclerView.ViewHolder vh, int position) {
        ScheduleItemViewHolder holder = (ScheduleItemViewHolder) vh;
    }

    @Override
    public final void onSetSwipeBackground(RecyclerView.ViewHolder vh, int position, int direction) {
        ((ScheduleItemViewHolder) vh).itemView.setBackgroundResource(R.drawable.bg_swipe_group_item_left);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // Each row is inflated from item_schedule and wrapped in a ScheduleItemViewHolder; the
        // casts in the other methods depend on this.
        view = DeviceHelper.inflateView(viewGroup, R.layout.item_schedule, viewGroup, false);
        return new ScheduleItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScheduleItemViewHolder holder = (ScheduleItemViewHolder) viewHolder;
        Log.logError("ScheduleSwipeAdapter", "onBindView" + position);
        Schedule scheduleLocal = schedules.get(position);

        String begin = SystemTools.padMinutes(scheduleLocal.getBeginTime());
        holder.startTimeView.setText(begin);
        String end = SystemTools.padMinutes(scheduleLocal.getEndTime());
        holder.endTimeView.setText(end);
        holder.enableCheckBox.setChecked(scheduleLocal.isEnable());

        String beginTime = scheduleLocal.getBeginTime();
        String endTime = scheduleLocal.getEndTime();
        // Turns "HH:mm" into minutes since midnight. For example, "22:30" gives 1350 and "06:15"
        // gives 375. Because 1350 > 375, the next-day marker is shown. Text without a colon or
        // with non-numeric parts throws here.
        int beginMinutes = Integer.parseInt(beginTime.split(":")[0]) * 60 + Integer.parseInt(beginTime.split(":")[1]);
        int endMinutes = Integer.parseInt(endTime.split(":")[0]) * 60 + Integer.parseInt(endTime.split(":")[1]);
        if (beginMinutes < endMinutes) {
            holder.nextDayView.setVisibility(View.GONE);
        } else if (beginMinutes > endMinutes) {
            holder.nextDayView.setVisibility(View.VISIBLE);
        } else {
            // Equal begin and end times are treated like an ordinary same-day range and hide the
            // marker.
            holder.nextDayView.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled holder always carries the current listener.
        holder.changeListener = itemScheduleListener;

        StringBuilder repeatMode = new StringBuilder();
        // Counts entries, not distinct days; any seven entries produce the "everyday" text.
        if (scheduleLocal.getWeekDay().size() == 7) {
            repeatMode.append(context.getResources().getString(R.string.mode_edit_everyday));
        } else {
            boolean isWorkday = false;
            // Weekday text needs exactly five entries, each of MON to FRI in any case. Any other
            // entry breaks out with isWorkday false. Only membership is checked, so duplicated
            // weekdays also pass.
            if (scheduleLocal.getWeekDay().size() == 5) {
                isWorkday = true;
                for (String item : scheduleLocal.getWeekDay()) {
                    if (item.equalsIgnoreCase("MON")) {
                        continue;
                    }
                    if (item.equalsIgnoreCase("TUE")) {
                        continue;
                    }
                    if (item.equalsIgnoreCase("WED")) {
                        continue;
                    }
                    if (item.equalsIgnoreCase("THU")) {
                        continue;
                    }
                    if (item.equalsIgnoreCase("FRI")) {
                        continue;
                    }
                    isWorkday = false;
                    break;
                }
            }
            boolean isEnd = false;
            // Checked only when the weekday test failed; it needs exactly two entries, each SAT or
            // SUN.
            if (!isWorkday && scheduleLocal.getWeekDay().size() == 2) {
                isEnd = true;
                for (String item : scheduleLocal.getWeekDay()) {
                    if (item.equalsIgnoreCase("SUN")) {
                        continue;
                    }
                    if (item.equalsIgnoreCase("SAT")) {
                        continue;
                    }
                    isEnd = false;
                    break;
                }
            }
            if (isWorkday) {
                repeatMode.append(context.getResources().getString(R.string.mode_edit_every_weekday));
            } else if (isEnd) {
                repeatMode.append(context.getResources().getString(R.string.mode_edit_every_weekends));
            } else {
                // Otherwise the "every" text is followed by each day's abbreviation and a space,
                // in list order. For example, [MON, WED] gives every, a space, the Monday
                // abbreviation, a space, the Wednesday abbreviation and a trailing space.
                repeatMode.append(context.getResources().getString(R.string.mode_edit_every)).append(" ");

                for (String item : scheduleLocal.getWeekDay()) {
                    if (item.equalsIgnoreCase("mon")) {
                        repeatMode.append(context.getResources().getString(R.string.monday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("tue")) {
                        repeatMode.append(context.getResources().getString(R.string.tuesday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("wed")) {
                        repeatMode.append(context.getResources().getString(R.string.wednesday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("thu")) {
                        repeatMode.append(context.getResources().getString(R.string.thursday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("fri")) {
                        repeatMode.append(context.getResources().getString(R.string.friday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("sat")) {
                        repeatMode.append(context.getResources().getString(R.string.saturday_abbr)).append(" ");
                    } else if (item.equalsIgnoreCase("sun")) {
                        repeatMode.append(context.getResources().getString(R.string.sunday_abbr)).append(" ");
                    } else {
                        // an unrecognised day is appended as "null"
                        repeatMode.append((String) null).append(" ");
                    }
                }
            }
        }
        holder.repeatModeView.setText(repeatMode.toString());

        // Stores the bound position on the row container as an Integer tag.
        holder.container.setTag((Integer) position);
    }

    /**
     * Must be called before rows are bound, since onBindViewHolder copies this value into each
     * holder.
     */
    public void setItemScheduleListener(ItemScheduleListener listener) {
        itemScheduleListener = listener;
    }
}
