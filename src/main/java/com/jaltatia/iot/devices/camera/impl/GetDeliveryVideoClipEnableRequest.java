/*
 * Fieldless request supplying getDeliveryVideoClipEnable as the method name for its base.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class GetDeliveryVideoClipEnableRequest extends Request {
    @Override
    public String getMethod() {
        return "getDeliveryVideoClipEnable";
    }
}
