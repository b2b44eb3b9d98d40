package com.jaltatia.tpcamera.schedule.view;

import com.jaltatia.tpcamera.activity.base.TPBaseActivity;

/**
 * The schedules screen as its presenter drives it.
 */
public interface ScheduleView {
    void showLoading();

    void hideLoading();

    void refreshList();

    /** The list has no schedule. */
    void showNoSchedulePanel();

    /** The list has schedules. */
    void hideNoSchedulePanel();

    void showError(String message);

    /** Sets a switch back: type 0 a schedule's (at pos), 1 the always-detect switch. */
    void updateToggle(boolean isOn, int type, int pos);

    TPBaseActivity.ActivityState getActivityState();
}
