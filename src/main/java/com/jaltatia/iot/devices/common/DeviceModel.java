package com.jaltatia.iot.devices.common;

/**
 * Camera models as the cameras and the cloud name them ("NC200", ...). toString gives that name.
 */
public enum DeviceModel {
    CAMERA_NC200("NC200"),
    CAMERA_NC210("NC210"),
    CAMERA_NC220("NC220"),
    CAMERA_NC230("NC230"),
    CAMERA_NC250("NC250"),
    CAMERA_NC260("NC260"),
    CAMERA_NC450("NC450"),
    CAMERA_OTHER("Other");

    private final String value;

    DeviceModel(String value) {
        this.value = value;
    }

    /**
     * Matches the name ignoring case; null or an unknown name gives CAMERA_OTHER.
     */
    public static DeviceModel fromValue(String value) {
        for (DeviceModel model : values()) {
            if (model.value.equalsIgnoreCase(value)) {
                return model;
            }
        }
        return CAMERA_OTHER;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
