package com.jaltatia.skylight.feature.play.control.eventList;

import com.jaltatia.skylight.feature.base.BaseView;

import java.util.ArrayList;

/**
 * The event list of one day, with its calendar of days that have events.
 */
public interface EventListView extends BaseView {
    void showEvents(ArrayList<DetectZoneVO> zones);

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void hideEmptyView();

    void showMarkedDays(ArrayList<Integer> daysHasThings);

    void clearMarkedDays();

    /**
     * Enables or disables the button to the next (isNext true) or the previous day.
     */
    void setDaySwitchEnabled(boolean isNext, boolean enabled);

    /**
     * The list has no pull-to-refresh, so there is nothing to stop.
     */
    default void stopRefresh() {
    }
}
