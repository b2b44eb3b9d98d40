/*
 * Fetches the account's camera list from the app server on whichever thread runs it and hands the
 * list to the device cache as a CLOUD discovery result. For each device it normalizes the MAC,
 * fills in login data from the DeviceInfo table when the cache has no password for it, and marks a
 * per-account DeviceListInfo row as added. On failure it either posts an event for one specific
 * error code or sets the current account on all bound cached devices. In auto mode it then asks
 * the callback for one local discovery pass.
 */
package com.jaltatia.skylight.common.manage.discovery;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.discovery.DiscoveryType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.db.model.DeviceInfoDao;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfoDao;
import com.jaltatia.skylight.common.event.CloudDiscoveryUrlFormatEvent;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetDeviceListRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CloudDiscoveryTask implements Runnable {

    /**
     * When true, it is passed to updateDevices and it also triggers the local discovery request at
     * the end of run.
     */
    public boolean autoDiscovery = false;

    public DeviceDiscoveryCallback discoveryCallback;

    /**
     * Both DAOs are taken from the application session when the task is constructed, so the
     * session must exist by then.
     */
    public final DeviceInfoDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();

    public final DeviceListInfoDao deviceListInfoDao = AppContext.getDaoSession().getDeviceListInfoDao();

    @Override
    public final void run() {
        // Empty default so that updateDevices still runs with an empty list when the server
        // succeeds but returns no data or listing.
        List<DeviceContextImpl> deviceContextList = new ArrayList<>();
        GetDeviceListRequest getDeviceListRequest = new GetDeviceListRequest();
        getDeviceListRequest.setDeviceType("IPCAMERA");
        IOTResponse< GetDeviceListResponse> response = AppServerService.getInstance()
                .getDeviceList(IOTRequest.builder().withUserContext(AppContext.getUserContext())
                        .withRequest(getDeviceListRequest).build());
        if (response.getStatus() == IOTResponseStatus.SUCCESS) {
            GetDeviceListResponse data = response.getData();
            if (data != null && data.getListing() != null) {
                deviceContextList = data.getListing();
                for (DeviceContextImpl deviceContext : deviceContextList) {
                    // The MAC is normalized before any lookup, so the cache, DeviceInfo and
                    // DeviceListInfo keys all use the same form.
                    deviceContext.setMacAddress(SystemTools.normalizeMac(deviceContext.getMacAddress()));
                    // Every cloud device gets the same fixed fields: TTL 2, the login account as
                    // bound email, user name admin and the remote flag.
                    deviceContext.setCloudTTL(2);
                    deviceContext.setBoundEmail(AppContext.getCurrentLoginAccount());
                    deviceContext.setUsername("admin");
                    deviceContext.setIsRemote(true);
                    DeviceContext device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                            .getDevice(deviceContext.getMacAddress());
                    // Stored values are applied only when the cache lacks the device or holds a
                    // null or empty password for it.
                    if (device == null || StringUtils.isEmpty(device.getPassword())) {
                        DeviceInfo record = this.deviceInfoDao.load(deviceContext.getMacAddress());
                        if (record != null) {
                            deviceContext.setDeviceToken(record.getDeviceLoginToken());
                            deviceContext.setCookie(record.getDeviceLoginCookie());
                            deviceContext.setPassword(record.getDeviceLoginPwd());
                            deviceContext.setPreImageUrl(record.getPreImageUrl());

                            // Reuses the server-supplied state when present; its feature info is
                            // replaced by a fresh object either way.
                            DeviceState deviceState = deviceContext.getDeviceState();
                            if (deviceState == null) {
                                deviceState = new DeviceState();
                            }
                            DeviceFeatureInfo deviceFeatureInfo = new DeviceFeatureInfo();
                            deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
                            DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
                            deviceAvatarFeatureInfo.setAvatarName(record.getAvatarName());
                            // The stored default-avatar name is kept only when the state has a
                            // non-empty remote avatar URL; otherwise it is set to null.
                            if (StringUtils.isEmpty(deviceState.getDeviceAvatarRemoteUrl())) {
                                deviceAvatarFeatureInfo.setDefaultAvatarName(null);
                            } else {
                                deviceAvatarFeatureInfo.setDefaultAvatarName(record.getIsDefaultAvatarName());
                            }
                            deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
                            deviceContext.setDeviceState(deviceState);
                        }
                    }

                    // The key is the login account followed by the MAC, so account "user1" and MAC
                    // m give "user1" + m, and each account has its own row per device.
                    DeviceListInfo deviceListInfo = this.deviceListInfoDao.load(AppContext.getCurrentLoginAccount() + deviceContext.getMacAddress());
                    if (deviceListInfo == null) {
                        deviceListInfo = new DeviceListInfo();
                        deviceListInfo.setId(AppContext.getCurrentLoginAccount() + deviceContext.getMacAddress());
                    }
                    deviceListInfo.setAddToLocalDeviceListFlag(true);
                    // insertOrReplace writes the row whether it was loaded or newly created.
                    this.deviceListInfoDao.insertOrReplace(deviceListInfo);
                }
            }
            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).updateDevices(deviceContextList, DiscoveryType.CLOUD, autoDiscovery);
        } else {
            // Only this error code posts the event, which carries the same code for its
            // subscribers.
            if (-20212 == response.getErrorCode()) {
                CloudDiscoveryUrlFormatEvent cloudDiscoveryUrlFormatEvent = new CloudDiscoveryUrlFormatEvent();
                cloudDiscoveryUrlFormatEvent.setErrorCode(response.getErrorCode());
                EventBus.getDefault().post(cloudDiscoveryUrlFormatEvent);
            } else {
                // For any other failure the cached device list is left as it is, and only the
                // bound account of bound devices is set.
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                        .setAllBoundedDevicesBoundAccount(AppContext.getCurrentLoginAccount());
            }
        }
        // Logged after both the success and failure paths.
        Log.logDebug("CloudDiscoveryTask", "远程搜索完毕！");

        // Runs after the cache work on every path, but only in auto mode and only when a callback
        // is set.
        if (autoDiscovery && this.discoveryCallback != null) {
            this.discoveryCallback.requestLocalDiscoveryOnce();
        }
    }

    public void setAutoDiscovery(boolean autoDiscovery) {
        this.autoDiscovery = autoDiscovery;
    }

    public void setDiscoveryCallback(DeviceDiscoveryCallback discoveryCallback) {
        this.discoveryCallback = discoveryCallback;
    }
}
