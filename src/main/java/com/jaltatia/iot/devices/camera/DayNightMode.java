package com.jaltatia.iot.devices.camera;

/**
 * Day/night (infrared) mode. The value is the name the linkie cameras use, the key the number
 * that the older cameras' daynightconf.fcgi takes. fromValue ignores case and gives null for an
 * unknown name.
 */
public enum DayNightMode {
    AUTO(0, "auto"),
    DAY(1, "day"),
    NIGHT(2, "night");

    private final int key;
    private final String value;

    DayNightMode(int key, String value) {
        this.key = key;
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

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
