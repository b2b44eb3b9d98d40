package com.jaltatia.iot.devices.camera;

/**
 * Video quality as the cameras name it. fromValue ignores case; a name it does not know gives UnKnow.
 */
public enum VideoQualityMode {
    High("high"),
    Medium("medium"),
    Low("low"),
    UnKnow("unknown");

    private final String value;

    VideoQualityMode(String value) {
        this.value = value;
    }

    public static VideoQualityMode fromValue(String value) {
        for (VideoQualityMode item : values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return UnKnow;
    }

    public String getValue() {
        return value;
    }
}
