/*
 * Records a device's login password in two places: the DeviceInfo table, keyed by MAC address, and
 * the current user's in-memory device cache. When the MAC has no row, saveDevice inserts a new
 * one; otherwise it changes only the password and keeps the other stored fields.
 */
package com.jaltatia.skylight.common.manage.device;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.db.model.DeviceInfoDao;

public class DeviceManager {

    public static void saveDevice(String deviceMac, String rensaNo) {
        DeviceInfoDao authInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        DeviceInfo deviceInfo;
        // Loads by primary key, so an existing row for this MAC is updated rather than duplicated.
        if ((deviceInfo = authInfoDao.load(deviceMac)) == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceMac(deviceMac);
            deviceInfo.setDeviceLoginPwd(rensaNo);
            authInfoDao.insert(deviceInfo);
        } else {
            deviceInfo.setDeviceLoginPwd(rensaNo);
            authInfoDao.update(deviceInfo);
        }
        DeviceContextImpl device = new DeviceContextImpl();
        device.setMacAddress(deviceMac);
        device.setPassword(rensaNo);
        // The cache entry is a fresh object carrying only the MAC and password, and it is marked
        // correct unconditionally.
        device.setPasswordCorrect(true);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);
    }


}
