package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.views.CalendarPagerAdapter;

import com.jaltatia.widget.calendar.OneDayInfo;
import com.jaltatia.widget.calendar.scrollCalendar.ScrollCalendar;

import feature.memories.EmptyStateListener;
import feature.memories.MemoriesAdapter;

import util.ExpandablePositions;

import v4.ExpandableAdapterState;
import v4.ExpandableGroupStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Click on a calendar day. It restores a pending removed memory or group, optionally marks the
 * day, then scrolls the list to the group at position.
 */
public final class CalendarDayClickListener implements View.OnClickListener {

    public final MemoriesFragment fragment;
    public final AtomicBoolean selected;
    public final OneDayInfo dayInfo;
    public final boolean markDay;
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
        // The shared selected flag is cleared first, on every click.
        selected.set(false);

        /*
         * Restores the last removed memory and its group, if any.
         */
        final MemoriesAdapter fAdapter = fragment.adapter;

        // lastGroupPosition of -1 means nothing is pending; it is reset below after restoring.
        if (fAdapter.lastGroupPosition >= 0) {
            final MemoryGroupBean group = fAdapter.lastGroup;

            /*
             * If the current group has a "lastRemovedItem" removed previously,
             * tries to add it to the group.
             */
            List<MemoryBean> groupBeanList = group.getMemoryBeanList();

            // The item goes back at its old index. That index must not exceed the list's size, or
            // add throws IndexOutOfBoundsException.
            if ((null != groupBeanList)
                    && (group.getLastRemovedPosition() >= 0)
                    && (null != group.getLastRemovedItem()))  {

                groupBeanList
                        .add(group.getLastRemovedPosition(), group.getLastRemovedItem());

                // Cleared so the same item cannot be inserted twice.
                group.setLastRemovedPosition(-1);
                group.setLastRemovedItem(null);
            }

            /*
             * If the saved group does not exist in current filtered group list,
             * adds it back into the list; otherwise inserts the restored child item.
             */
            if (fAdapter.groups.size() <= fAdapter.lastGroupPosition) {
                fAdapter.groups.add(fAdapter.lastGroupPosition, group);
                fAdapter.adapterHost.notifyGroupInserted(fAdapter.lastGroupPosition);
            } else if (fAdapter.groups.get(fAdapter.lastGroupPosition).getGroupId() != group.getGroupId()) {
                fAdapter.groups.add(fAdapter.lastGroupPosition, group);
                fAdapter.adapterHost.notifyGroupInserted(fAdapter.lastGroupPosition);
            } else {
                final int groupPosition = fAdapter.lastGroupPosition;
                final int childPosition = fAdapter.lastMemoryPosition;
                final ExpandableAdapterState insertState = fAdapter.adapterHost.adapterState;
                final ExpandableGroupStore store = insertState.groupStore;
                final long[] groupInfo = store.groupInfo;
                // Each groupInfo entry packs the child count in the low 31 bits and the expanded
                // flag in bit 31.
                final long info = groupInfo[groupPosition];
                // The low 31 bits hold the group's child count.
                int childCount = (int) (0x7fffffffL & info);
                // childPosition may equal childCount, which appends, but may not exceed it.
                if (childPosition < 0 || childPosition > childCount) {
                    throw new IllegalStateException("Invalid child position insertChildItems(groupPosition = " + groupPosition
                            + ", childPositionStart = " + childPosition + ", count = 1)");
                }
                // Bit 31 marks an expanded group.
                if ((0x80000000L & info) != 0L) {
                    // An expanded group shows the new child as a row, so the expanded total grows
                    // by one.
                    store.expandedChildCount++;
                }
                childCount++;
                // Keeps the high bits, including the expanded flag, and replaces the count; e.g.
                // 0x80000003 becomes 0x80000004.
                groupInfo[groupPosition] = info & ~0x7fffffffL | childCount;
                // endOfCalculatedGroup is lowered to no later than this group, whose count just
                // changed.
                store.endOfCalculatedGroup = Math.min(store.endOfCalculatedGroup, groupPosition);
                final int flatPosition = store.getFlatPosition(
                        ExpandablePositions.packChild(groupPosition, childPosition));
                // A flat position of -1 gets no insert notification.
                if (flatPosition != -1) {
                    insertState.notifyItemInserted(flatPosition);
                }
            }

            final ExpandableAdapterState groupState = fAdapter.adapterHost.adapterState;
            if (groupState != null) {
                groupState.removeGroupItem(fAdapter.lastGroupPosition);
            }
            // Pending state is reset so a later click restores nothing.
            fAdapter.lastGroup = null;
            fAdapter.lastGroupPosition = -1;
            fAdapter.lastMemoryPosition = -1;

            final EmptyStateListener groupCallback = fAdapter.groupCallback;
            if (null != groupCallback) {
                ((MemoriesFragment) groupCallback).updateEmptyState();
            }
        }

        if (markDay) {
            final ScrollCalendar scrollCalendar = fragment.scrollCalendar;
            final int monthPosition = scrollCalendar.getMonthPosition(dayInfo);
            final CalendarPagerAdapter calendarAdapter = scrollCalendar.calendarAdapter;
            final String key = String.valueOf(monthPosition);
            final int day = dayInfo.getDay();
            // The map is created on first use. Keys are the month position as a string, values the
            // marked days; e.g. month 4, day 17 adds 17 to "4". The same day can be added twice.
            if (calendarAdapter.markedDays == null) {
                calendarAdapter.markedDays = new HashMap<>();
            }
            if (calendarAdapter.markedDays.get(key) == null) {
                ArrayList list = new ArrayList<>();
                list.add(Integer.valueOf(day));
                calendarAdapter.markedDays.put(key, list);
            } else {
                ((List) calendarAdapter.markedDays.get(key)).add(Integer.valueOf(day));
            }
            calendarAdapter.notifyDataSetChanged();
        }

        /* Scrolls to the corresponding group of the selected calendar date. */
        int index = RecyclerView.NO_POSITION;
        final long packedGroupPosition = ExpandablePositions.packGroup(position);

        final ExpandableAdapterState state = fragment.swipeRecyclerView
                .getRecyclerViewExpandableItemManager().adapterState;
        if (state != null) {
            index = state.groupStore.getFlatPosition(packedGroupPosition);
        }

        // If the adapter state is null, index stays RecyclerView.NO_POSITION.
        fragment.swipeRecyclerView.scrollToPosition(index);
    }
}
