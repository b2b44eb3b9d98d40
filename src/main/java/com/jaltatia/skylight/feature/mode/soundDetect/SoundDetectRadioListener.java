/*
 * Radio listener for a sound-detect screen that keeps per-mode settings: it writes each pick to
 * DeviceModeConfigManager for the activity's deviceContext and modeType instead of to the device
 * cache. Mode 0 handles sensitivity and any other mode handles the threshold. Unlike the
 * current-settings listener, it keeps no change flags and writes on every checked change.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.widget.RadioGroup;

import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;

public final class SoundDetectRadioListener implements RadioGroup.OnCheckedChangeListener {
    public SoundDetectRadioListener(SoundDetectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * 0 selects the sensitivity branch; any other value selects the threshold branch.
     */
    public final int mode;
    public final SoundDetectActivity activity;

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        switch (mode) {
            case 0:
                if (id == activity.sensitivityHighRb.getId()) {
                    DeviceModeConfigManager.getInstance().setSoundSensitivity(Sensitivity.HIGH, activity.deviceContext, activity.modeType);
                } else if (id == activity.sensitivityNormalRb.getId()) {
                    DeviceModeConfigManager.getInstance().setSoundSensitivity(Sensitivity.MEDIUM, activity.deviceContext, activity.modeType);
                } else {
                    // Any id other than the high or normal button is stored as LOW.
                    DeviceModeConfigManager.getInstance().setSoundSensitivity(Sensitivity.LOW, activity.deviceContext, activity.modeType);
                }

                break;
            default:
                if (id == activity.noisyRb.getId()) {
                    // Each manual level stores the level first and then turns auto threshold off.
                    DeviceModeConfigManager.getInstance().setSoundThreshold(SoundThreshold.NOISY, activity.deviceContext, activity.modeType);
                    DeviceModeConfigManager.getInstance().setAutoThreshold(false, activity.deviceContext, activity.modeType);

                } else if (id == activity.normalRb.getId()) {
                    DeviceModeConfigManager.getInstance().setSoundThreshold(SoundThreshold.NORMAL, activity.deviceContext, activity.modeType);
                    DeviceModeConfigManager.getInstance().setAutoThreshold(false, activity.deviceContext, activity.modeType);

                } else if (id == activity.quietRb.getId()) {
                    DeviceModeConfigManager.getInstance().setSoundThreshold(SoundThreshold.QUIET, activity.deviceContext, activity.modeType);
                    DeviceModeConfigManager.getInstance().setAutoThreshold(false, activity.deviceContext, activity.modeType);

                } else {
                    // Any id that is not one of the three manual buttons is treated as auto; this
                    // branch sets only the auto flag and writes no level.
                    DeviceModeConfigManager.getInstance().setAutoThreshold(true, activity.deviceContext, activity.modeType);
                }

                break;
        }
    }
}
