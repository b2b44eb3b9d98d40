/*
 * Presenter for the current-settings screen whose only members are three static writers, each
 * storing one user choice in the device cache. Each builds a new device context holding just the
 * mac address and a SoundDetect with one field set, wraps it in a Detect, and passes it to
 * putDevice for the current user's cache.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.SoundDetect;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

public class SoundDetectCurrentPresenter extends BasePresenter<SoundDetectCurrentView> {
    /**
     * The radio listener calls this on every sensitivity change, even when the pick matches the
     * value already shown.
     */
    public static void saveSensitivity(String macAddress, Sensitivity sensitivity) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(macAddress);
        Detect detect = new Detect();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setSensitivity(sensitivity);
        detect.setSoundDetect(soundDetect);
        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    public static void saveThreshold(String macAddress, SoundThreshold soundThreshold) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(macAddress);
        Detect detect = new Detect();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setThreshold(soundThreshold);
        detect.setSoundDetect(soundDetect);
        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    /**
     * Called with true when auto is picked, and with false before a manual level is saved when
     * auto is supported.
     */
    public static void saveAutoThreshold(String macAddress, boolean autoThreshold) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(macAddress);
        Detect detect = new Detect();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setAutoThreshold(autoThreshold);
        detect.setSoundDetect(soundDetect);
        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }
}
