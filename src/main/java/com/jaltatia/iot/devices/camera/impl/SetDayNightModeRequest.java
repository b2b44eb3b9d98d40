/*
 * Request naming the setDayNightMode method and carrying the day-night mode to apply, held in one
 * field with a getter and setter.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.camera.DayNightMode;

public class SetDayNightModeRequest extends Request {
    private DayNightMode dayNightMode;

    public DayNightMode getDayNightMode() {
        return dayNightMode;
    }

    @Override
    public String getMethod() {
        return "setDayNightMode";
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
    }
}
