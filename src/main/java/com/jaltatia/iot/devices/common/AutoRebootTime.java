package com.jaltatia.iot.devices.common;

/**
 * Time of day of the camera's automatic reboot.
 */
public class AutoRebootTime {
    private Integer hour;
    private Integer min;

    public Integer getHour() {
        return hour;
    }

    public Integer getMin() {
        return min;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
