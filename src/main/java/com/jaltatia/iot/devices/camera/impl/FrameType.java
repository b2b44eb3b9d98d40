package com.jaltatia.iot.devices.camera.impl;

/**
 * Which frames a stream carries.
 */
public enum FrameType {
    FULL_FRAME
}
