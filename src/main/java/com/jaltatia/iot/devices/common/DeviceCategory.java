package com.jaltatia.iot.devices.common;

/**
 * The kind of smart device.
 */
public enum DeviceCategory {
    DEVICE_CAMERA
}
