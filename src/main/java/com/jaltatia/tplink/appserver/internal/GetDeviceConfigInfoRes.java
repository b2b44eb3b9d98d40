/*
 * Wraps a list of DeviceConfigInfo entries from another package. The list starts as null, and the
 * setter stores the caller's reference as is.
 */
package com.jaltatia.tplink.appserver.internal;

import com.jaltatia.iot.devices.common.DeviceConfigInfo;

import java.util.List;

/**
 * 获取deviceConfigInfo信息
 *
 */
public class GetDeviceConfigInfoRes {
    private List<DeviceConfigInfo> deviceConfigInfo;

    public List<DeviceConfigInfo> getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(List<DeviceConfigInfo> deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }
}
