package com.jaltatia.iot.devices.camera.impl;

/**
 * What a stream or a media unit carries.
 */
public enum StreamType {
    VIDEO, AUDIO, MIXED
}
