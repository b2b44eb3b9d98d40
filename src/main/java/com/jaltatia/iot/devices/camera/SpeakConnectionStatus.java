package com.jaltatia.iot.devices.camera;

/**
 * Whether the camera's speaker is connected to an app. fromValue ignores case and gives null for an unknown name.
 */
public enum SpeakConnectionStatus {
    CONNECTED("connected"),
    DISCONNECTED("disconnected");

    private final String value;

    SpeakConnectionStatus(String value) {
        this.value = value;
    }

    public static SpeakConnectionStatus fromValue(String value) {
        for (SpeakConnectionStatus item : values()) {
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
