/*
 * Declares the callbacks the mode screen receives: loading state, count of devices with pending
 * commands, device info after a failure or success, SMTP state, and per-MAC on/off state for each
 * detection and notification setting.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.feature.base.BaseView;

/**
 * Screen driven by DortaRaPresenter. It is called only while attached.
 */
public interface DortaRaView extends BaseView {
    void showLoading();

    /**
     * The number of devices that were sent at least one command; it is 0 when nothing was sent.
     */
    void showPendingCount(int count);

    void hideLoading();

    void showDeviceInfo(DeviceContext deviceContext);

    void updateDeviceInfo(DeviceContext deviceContext);

    void showSmtpState(SmtpState smtpState);

    void showCryDetectEnable(String mac, boolean enable);

    void showAppNotifyEnable(String mac, boolean enable);

    void showMotionDetectEnable(String mac, boolean enable);

    void showSoundDetectEnable(String mac, boolean enable);

    void showEmailNotifyEnable(String mac, boolean enable);

    void onSettingsSaved();
}
