/*
 * Response holding the motion detect region as an Integer array; the array is stored and returned
 * without copying.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetMotionDetectAreaResponse extends Response {
    Integer[] regionArray;

    public Integer[] getRegionArray() {
        return regionArray;
    }

    public void setRegionArray(Integer[] regionArray) {
        this.regionArray = regionArray;
    }
}
