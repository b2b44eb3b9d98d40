package com.jaltatia.iot.devices.camera;

/**
 * Day/night (infrared) mode as the cameras name it. fromValue ignores case and gives null for an unknown name.
 */
public enum DayNightMode {
    DAY("day"),
    NIGHT("night"),
    AUTO("auto");

    private final String value;

    DayNightMode(String value) {
        this.value = value;
    }

    public static DayNightMode fromValue(String value) {
        for (DayNightMode item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
