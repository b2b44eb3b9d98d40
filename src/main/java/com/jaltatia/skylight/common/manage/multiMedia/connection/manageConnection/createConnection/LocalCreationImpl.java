/*
 * Sets up a direct connection to a camera on the local network, with no traversal. The IP comes
 * from the device cached under the connection's MAC address. The port comes from the camera module
 * matching the media type. An unknown device yields a null IP, and any missing piece yields port
 * -1, which `call` treats as failure.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;

import app.device2.DeviceHelper;

/**
 * 直连的创建实现
 */

public class LocalCreationImpl extends CreationImpl {

    public LocalCreationImpl(BaseConnection connection, CreateConnectionCallback callback) {
        super(connection, callback);
    }

    @Override
    public String getIp() {
        String macAddress = connection.getMacAddress();
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        if (deviceContext == null) {
            // A device missing from the cache gives a null IP, which `call` still copies onto the
            // connection.
            return null;
        }
        return deviceContext.getIPAddress();
    }

    @Override
    public int getPort() {
        // Direct connections open no native p2p handle, so the connection's port ID is set to the
        // "none" value.
        connection.setPortId(-1);
        int mediaType = connection.getMediaType();
        // Media type 0 reads the live-stream module, 1 the storage module, and any other value the
        // speaker module. Each branch needs a device context, a module that reports support, and a
        // non-null port, or it falls through to -1.
        if (0 == mediaType) {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(connection.getMacAddress());
            if (deviceContext != null) {
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                if (cameraModules != null && cameraModules.isSupportLiveStream()) {
                    // The Integer port is unboxed on return, for example 554 becomes an int.
                    Integer port = cameraModules.getLiveStream().getModule().getPort();
                    if (port != null) {
                        return port;
                    }
                }
            }
        } else if (1 == mediaType) {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(connection.getMacAddress());
            if (deviceContext != null) {
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                if (cameraModules != null && cameraModules.isSupportStorage()) {
                    Integer port = cameraModules.getStorage().getModule().getPort();
                    if (port != null) {
                        return port;
                    }
                }
            }
        } else {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(connection.getMacAddress());
            if (deviceContext != null) {
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                if (cameraModules != null && cameraModules.isSupportSpeaker()) {
                    Integer port = cameraModules.getSpeaker().getModule().getPort();
                    if (port != null) {
                        return port;
                    }
                }
            }
        }

        // -1 makes `call` report failure, since success requires a port greater than 0.
        return -1;
    }
}
