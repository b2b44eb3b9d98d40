/*
 * Reacts to radio changes on the current-settings screen: mode 0 handles the sensitivity group and
 * any other mode handles the threshold group. Each change saves the picked value through the
 * presenter's static writers. It then sets the matching change flag on the activity by comparing
 * the pick with the activity's last shown value. Only the latest pick counts, so switching away
 * and back leaves the flag false.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.widget.RadioGroup;

import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;

public final class SoundDetectCurrentRadioListener implements RadioGroup.OnCheckedChangeListener {
    public SoundDetectCurrentRadioListener(SoundDetectCurrentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * 0 selects the sensitivity branch; every other value falls through to the threshold branch.
     */
    public final int mode;
    public final SoundDetectCurrentActivity activity;

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        switch (mode) {
            case 0:
                if (id == activity.sensitivityHighRb.getId()) {
                    activity.presenter.saveSensitivity(activity.macAddress, Sensitivity.HIGH);
                    // Comparison is by identity against the last shown value, and a null
                    // activity.sensitivity counts as a change; example: shown MEDIUM, pick HIGH
                    // sets true, pick MEDIUM again sets false.
                    if (activity.sensitivity != Sensitivity.HIGH) {
                        activity.soundSensitivityChanged = true;
                    }else {
                        activity.soundSensitivityChanged = false;
                    }
                } else if (id == activity.sensitivityNormalRb.getId()) {
                    activity.presenter.saveSensitivity(activity.macAddress, Sensitivity.MEDIUM);
                    if (activity.sensitivity != Sensitivity.MEDIUM) {
                        activity.soundSensitivityChanged = true;
                    }else {
                        activity.soundSensitivityChanged = false;
                    }
                } else {
                    // Any id other than the high or normal button is saved as LOW.
                    activity.presenter.saveSensitivity(activity.macAddress, Sensitivity.LOW);
                    if (activity.sensitivity != Sensitivity.LOW) {
                        activity.soundSensitivityChanged = true;
                    }else {
                        activity.soundSensitivityChanged = false;
                    }
                }

                break;
            default:
                // Example: the camera reported NORMAL, so soundThreshold is NORMAL and picking
                // auto sets the flag true; if auto was already on, soundThreshold is null and the
                // flag becomes false.
                if (id == activity.autoRb.getId()) {
                    if (activity.soundThreshold != null) {
                        // 开启自动调谐后，soundThreshold 为 null，利用这一点作为当前手动阈值档位发生过变化的标志
                        activity.soundThresholdChanged = true;
                    } else {
                        activity.soundThresholdChanged = false;
                    }
                    activity.presenter.saveAutoThreshold(activity.macAddress, true);
                } else {
                    if (activity.thresholdAutoSupported) {
                        // 支持自动调谐时，选择手动阈值即关闭自动调谐
                        activity.presenter.saveAutoThreshold(activity.macAddress, false);
                    }
                    // While auto is on, soundThreshold is null, so picking any manual level here
                    // sets the flag true.
                    if (id == activity.noisyRb.getId()) {
                        activity.presenter.saveThreshold(activity.macAddress, SoundThreshold.NOISY);
                        if (activity.soundThreshold != SoundThreshold.NOISY) {
                            activity.soundThresholdChanged = true;
                        }else {
                            activity.soundThresholdChanged = false;
                        }
                    } else if (id == activity.normalRb.getId()) {
                        activity.presenter.saveThreshold(activity.macAddress, SoundThreshold.NORMAL);
                        if (activity.soundThreshold != SoundThreshold.NORMAL) {
                            activity.soundThresholdChanged = true;
                        }else {
                            activity.soundThresholdChanged = false;
                        }
                    } else {
                        // Any id that is not auto, noisy or normal is saved as QUIET.
                        activity.presenter.saveThreshold(activity.macAddress, SoundThreshold.QUIET);
                        if (activity.soundThreshold != SoundThreshold.QUIET) {
                            activity.soundThresholdChanged = true;
                        }else {
                            activity.soundThresholdChanged = false;
                        }
                    }
                }

                break;
        }
    }
}
