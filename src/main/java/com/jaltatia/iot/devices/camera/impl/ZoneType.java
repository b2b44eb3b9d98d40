/*
 * Zone kinds, each paired with a fixed integer key from 0 to 3 that getKey returns.
 */
package com.jaltatia.iot.devices.camera.impl;

public enum ZoneType {

    MOTION_DETECT(0), AUDIO_DETECT(1), RECORD(2), BABY_CRY_DETECT(3);

    private int key;

    ZoneType(int key) {
        this.key = key;
    }

    public int getKey() {
        return this.key;
    }

}
