/*
 * Declares the device cache contract: setters for the local and the remote flag across the cached
 * devices, and getters for all devices and for the cloud, local, local bound and local unbound
 * lists.
 */
package com.jaltatia.camera.manage;

import com.jaltatia.iot.context.DeviceContextImpl;

import java.util.List;

public interface DeviceCacheManager {

    void setAllDevicesIsLocalFlag(boolean isLocal);
    void setAllDevicesIsRemoteFlag(boolean isRemote);
    
    List<DeviceContextImpl> getDeviceList();

    public List<DeviceContextImpl> getCloudDeviceList();

    public List<DeviceContextImpl> getLocalDeviceList();

    public List<DeviceContextImpl> getLocalBindDeviceList();

    public List<DeviceContextImpl> getLocalUnBindDeviceList();
}
