package com.jaltatia.iot.devices.camera.impl;

/**
 * Video resolution asked of a stream.
 */
public enum VideoResolution {
    RESOLUTION_1080P
}
