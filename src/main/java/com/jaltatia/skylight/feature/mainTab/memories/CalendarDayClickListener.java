/*
 * Handles a tap on a calendar day in the memories screen. It first puts back any memory whose
 * removal the adapter still has pending, then, if markDay is set, records the day as marked in the
 * calendar's month adapter, and finally scrolls the memory list to the group at the stored
 * position. The restore reads and then clears shared adapter state (memoryGroupBean,
 * removedGroupPosition, removedChildPosition) and the group's own last-removed fields. It runs
 * before the scroll, so the flat position of the target group is computed from the list after the
 * restored group or item is back in it.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.views.CalendarPagerAdapter;

import com.jaltatia.widget.calendar.OneDayInfo;
import com.jaltatia.widget.calendar.scrollCalendar.ScrollCalendar;

import feature.memories.EmptyStateListener;
import feature.memories.MemoriesAdapter;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CalendarDayClickListener implements View.OnClickListener {

    public final MemoriesFragment fragment;
    /**
     * A flag shared with other code; this click sets it to false before doing anything else, so
     * every holder of the same AtomicBoolean sees false from then on.
     */
    public final AtomicBoolean selected;
    public final OneDayInfo dayInfo;
    public final boolean markDay;
    /**
     * Group position in the memories adapter to scroll to; it is turned into a packed group
     * position and then into a flat row index.
     */
    public final int position;

    public CalendarDayClickListener(MemoriesFragment fragment, AtomicBoolean selected,
                             boolean markDay, OneDayInfo dayInfo, int position) {
        this.fragment = fragment;
        this.selected = selected;
        this.markDay = markDay;
        this.dayInfo = dayInfo;
        this.position = position;
    }

    @Override
    @SuppressWarnings("all")
    public void onClick(View v) {
        selected.set(false);

        /*
         * Restores the last removed memory and its group, if any.
         */
        final MemoriesAdapter fAdapter = fragment.adapter;

        // removedGroupPosition of -1 means nothing is pending; it is reset below after restoring.
        if (fAdapter.removedGroupPosition >= 0) {
            // Group the adapter saved when the item was removed; it may no longer be in groups,
            // which is handled below.
            final MemoryGroupBean group = fAdapter.memoryGroupBean;

            /*
             * If the current group has a "lastRemovedItem" removed previously,
             * tries to add it to the group.
             */
            List<MemoryBean> groupBeanList = group.getMemoryBeanList();

            // Each guard is needed: a null list cannot take the item, and a position of -1 or a
            // null item means this group has nothing of its own to restore. The item goes back at
            // its old index, so with a list of 3 and lastRemovedPosition 1 it becomes the second
            // element again; List.add throws IndexOutOfBoundsException if that index is now past
            // the list size.
            if ((null != groupBeanList)
                    && (group.getLastRemovedPosition() >= 0)
                    && (null != group.getLastRemovedItem()))  {

                groupBeanList
                        .add(group.getLastRemovedPosition(), group.getLastRemovedItem());

                // Clearing both fields keeps a later restore from inserting the same item a second
                // time.
                group.setLastRemovedPosition(-1);
                group.setLastRemovedItem(null);
            }

            /*
             * If the saved group does not exist in current filtered group list,
             * adds it back into the list; otherwise inserts the restored child item.
             */
            if (fAdapter.groups.size() <= fAdapter.removedGroupPosition) {
                // An index equal to the size appends. For example, with 2 groups and
                // removedGroupPosition 2, the group is added at the end and announced as a new
                // group.
                fAdapter.groups.add(fAdapter.removedGroupPosition, group);
                fAdapter.adapterHost.notifyGroupItemInserted(fAdapter.removedGroupPosition, true);
            } else if (fAdapter.groups.get(fAdapter.removedGroupPosition).getGroupId() != group.getGroupId()) {
                // A different group id at that index means the saved group is not there, so it is
                // inserted in front of the group found, which shifts that group down by one.
                fAdapter.groups.add(fAdapter.removedGroupPosition, group);
                fAdapter.adapterHost.notifyGroupItemInserted(fAdapter.removedGroupPosition, true);
            } else {
                // Same group id: the group object is already in the list, so only the restored
                // child row at removedChildPosition is announced.
                fAdapter.adapterHost.notifyChildItemInserted(fAdapter.removedGroupPosition, fAdapter.removedChildPosition);
            }

            // This must use the position before the reset to -1 just below.
            fAdapter.adapterHost.expandGroup(fAdapter.removedGroupPosition);
            fAdapter.memoryGroupBean = null;
            // Reset to -1 so that the next day click skips the restore block.
            fAdapter.removedGroupPosition = -1;
            fAdapter.removedChildPosition = -1;

            // Lets the fragment recompute its empty-state view now that a group or item has been
            // added back.
            final EmptyStateListener groupCallback = fAdapter.groupCallback;
            if (null != groupCallback) {
                ((MemoriesFragment) groupCallback).updateEmptyState();
            }
        }

        // markDay is fixed at construction, so this listener marks its day on every click or on
        // none.
        if (markDay) {
            final ScrollCalendar scrollCalendar = fragment.scrollCalendar;
            // Marked days are keyed by the month's pager position as a string, with a list of day
            // numbers per key; for example, day 14 in month position 5 goes into the list under
            // "5".
            final int monthPosition = scrollCalendar.getMonthPosition(dayInfo);
            final CalendarPagerAdapter calendarAdapter = scrollCalendar.monthAdapter;
            final String key = String.valueOf(monthPosition);
            final int day = dayInfo.getDay();
            // The map is created on the first mark.
            if (calendarAdapter.markedDays == null) {
                calendarAdapter.markedDays = new HashMap<>();
            }
            // Nothing here checks whether the day is already in the list, so clicking the same day
            // again adds it a second time.
            if (calendarAdapter.markedDays.get(key) == null) {
                ArrayList list = new ArrayList<>();
                list.add(Integer.valueOf(day));
                calendarAdapter.markedDays.put(key, list);
            } else {
                ((List) calendarAdapter.markedDays.get(key)).add(Integer.valueOf(day));
            }
            // Redraws the month pages so the new mark appears.
            calendarAdapter.notifyDataSetChanged();
        }

        /* Scrolls to the corresponding group of the selected calendar date. */
        int index = RecyclerView.NO_POSITION;
        // The expandable manager works in packed positions. The group position is packed, then
        // converted to the adapter's flat index, which also counts any expanded child rows above
        // the group.
        final long packedGroupPosition = RecyclerViewExpandableItemManager.getPackedPositionForGroup(position);

        final RecyclerViewExpandableItemManager manager = fragment.swipeRecyclerView
                .getRecyclerViewExpandableItemManager();
        if (manager != null) {
            index = manager.getFlatPosition(packedGroupPosition);
        }

        // Without an item manager, index stays RecyclerView.NO_POSITION.
        fragment.swipeRecyclerView.scrollToPosition(index);
    }
}
