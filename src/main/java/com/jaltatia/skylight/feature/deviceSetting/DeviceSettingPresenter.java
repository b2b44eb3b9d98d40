package com.jaltatia.skylight.feature.deviceSetting;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfoDao;
import com.jaltatia.skylight.feature.base.BasePresenter;

/**
 * Handles device settings actions that change local state and report the result to the attached
 * view.
 */
public class DeviceSettingPresenter extends BasePresenter<DeviceSettingView> {

    public DeviceListInfoDao deviceListInfoDao;

    /**
     * Only the MAC address is copied from device. The remote flag, cloud flag and bound email are
     * written as false, false and empty.
     */
    public final void removeLocalDevice(DeviceContextImpl device) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(device.getMacAddress());

        deviceContext.setIsRemote(Boolean.FALSE);
        deviceContext.setIsBoundToCloud(Boolean.FALSE);
        deviceContext.setBoundEmail("");
        // Clear the remote and cloud binding of the cached device
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

        // Mark the device as no longer in the local device list
        DeviceListInfo deviceListInfo = deviceListInfoDao.load(AppContext.getCurrentLoginAccount() + device.getMacAddress());
        // The key is the login account followed by the MAC, e.g. "user1" and "AA:BB" give
        // "user1AA:BB". When no row exists, one is inserted so the false flag still gets stored.
        if (deviceListInfo == null) {
            deviceListInfo = new DeviceListInfo();
            deviceListInfo.setId(AppContext.getCurrentLoginAccount() + device.getMacAddress());
            deviceListInfo.setAddToLocalDeviceListFlag(false);
            deviceListInfoDao.insert(deviceListInfo);
        } else {
            deviceListInfo.setAddToLocalDeviceListFlag(false);
            deviceListInfoDao.update(deviceListInfo);
        }
        // The view may already be detached; in that case the result is dropped.
        if (this.getView() != null) {
            this.getView().onRemoveDeviceSuccess();
        }
    }


}
