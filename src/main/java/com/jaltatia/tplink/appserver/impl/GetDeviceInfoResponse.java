/*
 * Response carrying a single device context object, null until set.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.context.DeviceContextImpl;

public class GetDeviceInfoResponse extends AppServerResponse {
    public DeviceContextImpl device;

    public DeviceContextImpl getDevice() {
        return device;
    }

    public void setDevice(DeviceContextImpl device) {
        this.device = device;
    }
}
