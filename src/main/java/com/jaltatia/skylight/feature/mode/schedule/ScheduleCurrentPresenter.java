/*
 * Stores a schedule list in the device cache for the current user. saveSchedules builds a new
 * device context that holds only the MAC address and a Detect whose Scheduled wraps the given
 * list. It then puts that context into the cache.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.Scheduled;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import java.util.List;

public class ScheduleCurrentPresenter extends BasePresenter<ScheduleCurrentView> {

    public final void saveSchedules(String macAddress, List<Schedule> scheduleList) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(macAddress);

        Detect detect = new Detect();
        Scheduled scheduled = new Scheduled();
        // The list is passed on as given, with no copy made here.
        scheduled.setScheduleList(scheduleList);
        detect.setScheduled(scheduled);
        deviceContext.setDetect(detect);

        UserContextImpl userContext = AppContext.getUserContext();
        DeviceCacheManagerImpl.getInstance(userContext).putDevice(deviceContext);
    }

}
