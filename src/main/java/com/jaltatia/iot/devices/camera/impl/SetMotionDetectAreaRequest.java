/*
 * Request naming the setMotionDetectArea method and carrying the region as an Integer array,
 * stored and returned without copying.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetMotionDetectAreaRequest extends Request {
    private Integer[] regionArray;

    @Override
    public String getMethod() {
        return "setMotionDetectArea";
    }

    public Integer[] getRegionArray() {
        return regionArray;
    }

    public void setRegionArray(Integer[] regionArray) {
        this.regionArray = regionArray;
    }
}
