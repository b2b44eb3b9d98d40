/*
 * Callbacks the schedule screen exposes to its presenter: deliver fetched schedules and hide the
 * loading indicator.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.skylight.feature.base.BaseView;

import java.util.List;

public interface ScheduleCurrentView extends BaseView {

    void onGetSchedule(List<Schedule> scheduleList);

    void hideLoading();
}
