/*
 * Response carrying one day-night mode value, read and written through its accessors; it is null
 * unless set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.DayNightMode;

public class GetDayNightModeResponse extends Response {
    private DayNightMode dayNightMode;

    public DayNightMode getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
    }
}
