/*
 * Keeps the in-memory list of added devices and converts between DeviceContextImpl and the
 * DeviceSaveVO record form. The instance is created lazily and cleared by destroy; its constructor
 * moves any plain-text list left in shared preferences into the encrypted file of
 * DeviceSaveCacheManager. mergeDevices folds incoming devices into the list by MAC address and
 * passes the saving to a background thread, while toDeviceContext and toSaveVO copy the same set
 * of fields in opposite directions.
 */
package com.jaltatia.camera.manage.device;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.TimezoneState;

import app.animation.BackgroundTask;
import app.device2.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 用于保存已添加设备列表
 */
public class DeviceSaveManager {
    public static DeviceSaveManager instance;
    /**
     * Starts empty; the constructor does not fill it, only mergeDevices and removeInstance change
     * it here, and getDeviceLists hands out this same list.
     */
    public final ArrayList<DeviceContextImpl> deviceList;

    /**
     * Double-checked creation under the class lock; after destroy the next call builds a fresh
     * instance with an empty list.
     */
    public static DeviceSaveManager getInstance() {
        if (instance == null) {
            synchronized (DeviceSaveManager.class) {
                if (instance == null) {
                    instance = new DeviceSaveManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the list of the signed-out account; the next getInstance() starts anew.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    public DeviceSaveManager() {
        this.deviceList = new ArrayList<>();

        // An empty default means nothing is left to migrate and the block below is skipped.
        String content = PreferenceHelper.getInstance().getString("DeviceSavePrefs", "");

        // 首次迁移文件内容写到加密文件里面去
        if (StringUtils.isNotEmpty(content)) {
            // The preference entry is removed before the encrypted write, so later instances find
            // it empty and skip this block.
            PreferenceHelper.getInstance().remove("DeviceSavePrefs");

            DeviceSaveCacheManager cacheManager = DeviceSaveCacheManager.getInstance();
            cacheManager.writeEncryptedContent(content);
        }
    }

    /**
     * 将新设备合并到已添加设备列表,并在后台线程中保存
     *
     * @param saveList 新设备列表
     */
    public final void mergeDevices(List<DeviceContextImpl> saveList) {
        // Devices match by MAC address ignoring case, and each incoming context must have a
        // non-null MAC. Because new devices are appended inside the loop, a second entry in
        // saveList with the same MAC merges into the first instead of being added twice. Example:
        // the list holds AA:01 and the input is aa:01 and BB:02, so aa:01 merges into AA:01 and
        // BB:02 is appended.
        for (DeviceContextImpl context : saveList) {
            boolean flag = false;
            for (DeviceContextImpl saveDevice : deviceList) {
                if (context.getMacAddress().equalsIgnoreCase(saveDevice.getMacAddress())) {
                    saveDevice.mergeFrom(context);
                    flag = true;
                    break;
                }
            }

            // 如有新增的设备,将其放入已添加中
            if (!flag) {
                deviceList.add(context);
            }
        }

        // The thread receives saveList, the incoming devices, not the merged deviceList, and this
        // method returns without waiting for it.
        Thread saveThread = new Thread(new BackgroundTask(10, DeviceSaveManager.this, saveList));
        saveThread.start();
    }

    /**
     * Drops a removed device from the list; the caller's DeviceCacheCleanupTask drops it from the saved file.
     */
    public final synchronized void removeInstance(String mac) {
        // Removes every entry whose MAC matches ignoring case; mac must not be null.
        deviceList.removeIf(device -> mac.equalsIgnoreCase(device.getMacAddress()));
    }

    public List<DeviceContextImpl> getDeviceLists() {
        // Returns the live list itself, so callers see later merges and removals.
        return deviceList;
    }

    /**
     * Builds a context from a saved record: the model is set only for a non-empty model string,
     * and missing state, feature info and avatar info objects are created so the avatar fields can
     * be filled.
     */
    public static DeviceContextImpl toDeviceContext(DeviceSaveVO saveVO) {
        DeviceContextImpl context = new DeviceContextImpl();
        context.setMacAddress(saveVO.getMacAddress());
        if (StringUtils.isNotEmpty(saveVO.getDeviceModel())) {
            context.setModel(DeviceModel.fromValue(saveVO.getDeviceModel()));
        }
        context.setHardwareVersion(saveVO.getHardwareVersion());
        context.setSoftwareVersion(saveVO.getSoftwareVersion());
        context.setDeviceAlias(saveVO.getDeviceAlias());
        context.setDeviceId(saveVO.getDeviceId());

        DeviceState deviceState = context.getDeviceState();
        if (deviceState == null) {
            deviceState = DeviceHelper.createDeviceState(context);
        }
        deviceState.setDeviceAvatarRemoteUrl(saveVO.getDeviceAvatarRemoteUrl());
        DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
        if (deviceFeatureInfo == null) {
            deviceFeatureInfo = new DeviceFeatureInfo();
            deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
        }
        DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
        if (deviceAvatarFeatureInfo == null) {
            deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
            deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
        }
        deviceAvatarFeatureInfo.setAvatarName(saveVO.getAvatarName());
        deviceAvatarFeatureInfo.setDefaultAvatarName(saveVO.getDefaultAvatarName());

        // The context gets a clone rather than the record's own timezone object.
        TimezoneState timezoneState = saveVO.getTimezoneState();
        if (timezoneState != null) {
            TimezoneState value = timezoneState.clone();
            deviceState.setTimezoneState(value);
        }
        return context;
    }

    /**
     * Reverse of toDeviceContext. Avatar fields are copied only when state, feature info and
     * avatar info all exist, and the timezone only when state and timezone exist; otherwise those
     * fields stay null.
     */
    public static DeviceSaveVO toSaveVO(DeviceSaveManager saveManager, DeviceContextImpl context) {
        DeviceSaveVO saveVO = new DeviceSaveVO();
        saveVO.setMacAddress(context.getMacAddress());
        if (context.getModel() != null) {
            saveVO.setDeviceModel(context.getModel().toString());
        }
        saveVO.setHardwareVersion(context.getHardwareVersion());
        saveVO.setSoftwareVersion(context.getSoftwareVersion());
        saveVO.setDeviceAlias(context.getDeviceAlias());
        saveVO.setDeviceId(context.getDeviceId());

        DeviceState deviceState = context.getDeviceState();
        if (deviceState != null) {
            saveVO.setDeviceAvatarRemoteUrl(deviceState.getDeviceAvatarRemoteUrl());
            DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
            if (deviceFeatureInfo != null) {
                DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
                if (deviceAvatarFeatureInfo != null) {
                    saveVO.setAvatarName(deviceAvatarFeatureInfo.getAvatarName());
                    saveVO.setDefaultAvatarName(deviceAvatarFeatureInfo.isDefaultAvatarName());
                }
            }
            TimezoneState timezoneState = deviceState.getTimezoneState();
            if (timezoneState != null) {
                TimezoneState clone = timezoneState.clone();
                saveVO.setTimezoneState(clone);
            }
        }
        return saveVO;
    }
}
