/*
 * Reply to the discover request, holding a list of DeviceContextImpl objects.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.context.DeviceContextImpl;

import java.util.List;

public class DiscoveryResponse extends Response {
    private List<DeviceContextImpl> devices;

    public List<DeviceContextImpl> getDevices() {
        return devices;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setDevices(List<DeviceContextImpl> devices) {
        this.devices = devices;
    }
}
