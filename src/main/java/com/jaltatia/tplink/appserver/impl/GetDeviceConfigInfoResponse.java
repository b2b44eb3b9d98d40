/*
 * Response holding device config entries; the raw list field is exposed as List<DeviceConfigInfo>
 * through the getter and setter, which store and return it as given.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.devices.common.DeviceConfigInfo;

import java.util.List;

public class GetDeviceConfigInfoResponse extends AppServerResponse {
    public List deviceConfigInfo;

    public List<DeviceConfigInfo> getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(List<DeviceConfigInfo> deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }
}
