package com.jaltatia.iot.devices.camera;

/**
 * Detection sensitivity as the cameras name it. fromValue ignores case and gives null for an unknown name.
 */
public enum Sensitivity {
    HIGH("high"),
    MEDIUM("medium"),
    LOW("low");

    private final String value;

    Sensitivity(String value) {
        this.value = value;
    }

    public static Sensitivity fromValue(String value) {
        for (Sensitivity item : values()) {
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
