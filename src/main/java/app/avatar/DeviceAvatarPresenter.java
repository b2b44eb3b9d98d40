/*
 * Stores a device's chosen avatar. The image is written to the device's avatar folder under a
 * timestamped name. The same name, default flag and path are then pushed into the in-memory device
 * state, the device cache and the DeviceInfo table keyed by MAC address, in that order within one
 * call.
 */
package app.avatar;

import android.content.Context;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.BasePresenter;

import app.device2.DeviceHelper;

import java.io.File;

import org.greenrobot.greendao.AbstractDao;

public final class DeviceAvatarPresenter extends BasePresenter {
    public static void saveAvatar(Context context, String mac, boolean isDefault, String avatarName) {
        // One timestamp names both the written file and the stored path, so they agree. With
        // directory d, timestamp 123 and name Kitchen, the path is d/123Kitchen.png.
        String timestamp = String.valueOf(System.currentTimeMillis());
        FileUtils.replaceDeviceAvatar(context, mac, avatarName, timestamp);
        String avatarUrl = FileUtils.getDeviceAvatarDir(mac).concat(File.separator).concat(timestamp).concat(avatarName).concat(".png");
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
        DeviceState deviceState = deviceContext.getDeviceState();
        if (deviceState == null) {
            deviceState = DeviceHelper.createDeviceState(deviceContext);
        }
        DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
        DeviceFeatureInfo featureInfo;
        if (deviceFeatureInfo == null) {
            featureInfo = new DeviceFeatureInfo();
        } else {
            // Changes go to the clone, which replaces the state's feature info only after the
            // avatar fields and update time are set.
            featureInfo = deviceFeatureInfo.clone();
        }
        DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = featureInfo.getDeviceAvatarFeatureInfo();
        if (deviceAvatarFeatureInfo == null) {
            deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
        }
        deviceAvatarFeatureInfo.setAvatarName(avatarName);
        deviceAvatarFeatureInfo.setDefaultAvatarName(isDefault);
        featureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
        featureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
        deviceState.setDeviceFeatureInfo(featureInfo);
        // The remote URL is set only for a non-default avatar; the database row below gets the
        // path either way.
        if (!isDefault) {
            deviceState.setDeviceAvatarRemoteUrl(avatarUrl);
        }
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
        AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        // Rows are keyed by MAC: a missing row is inserted, and an existing one is overwritten
        // with the same three values.
        DeviceInfo existingInfo = (DeviceInfo) deviceInfoDao.load(mac);
        if (existingInfo == null) {
            DeviceInfo newInfo = new DeviceInfo();
            newInfo.setDeviceMac(mac);
            newInfo.setIsDefaultAvatarName(isDefault);
            newInfo.setAvatarName(avatarName);
            newInfo.setDeviceAvatarUrl(avatarUrl);
            deviceInfoDao.insert(newInfo);
        } else {
            existingInfo.setIsDefaultAvatarName(isDefault);
            existingInfo.setAvatarName(avatarName);
            existingInfo.setDeviceAvatarUrl(avatarUrl);
            deviceInfoDao.update(existingInfo);
        }
    }
}
