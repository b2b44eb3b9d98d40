/*
 * Turns a sensitivity radio-button choice into a Sensitivity level: the high button gives HIGH,
 * the normal button gives MEDIUM, and anything else gives LOW. Type 0 works on
 * MotionDetectActivity and stores the level in the mode config through DeviceModeConfigManager for
 * that activity's device and modeType. Any other type works on MotionDetectCurrentActivity. It
 * records in sensitivityChanged whether the level differs from the activity's current sensitivity,
 * then asks the presenter to update the device by MAC address.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.widget.RadioGroup;

import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.feature.base.TPActivity;

public final class SensitivityCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    public final TPActivity activity;

    public SensitivityCheckListener(TPActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        switch (this.type) {
            case 0: {
                MotionDetectActivity activity = (MotionDetectActivity) this.activity;
                // An id matching neither the high nor the normal button falls through to LOW. This
                // includes -1, which RadioGroup reports when its check is cleared.
                if (checkId == activity.sensitivityHighButton.getId()) {
                    DeviceModeConfigManager.getInstance()
                            .setMotionSensitivity(Sensitivity.HIGH, activity.deviceContext, activity.modeType);
                } else if (checkId == activity.sensitivityNormalButton.getId()) {
                    DeviceModeConfigManager.getInstance()
                            .setMotionSensitivity(Sensitivity.MEDIUM, activity.deviceContext, activity.modeType);
                } else
                    DeviceModeConfigManager.getInstance()
                            .setMotionSensitivity(Sensitivity.LOW, activity.deviceContext, activity.modeType);

            }
            // The break stops case 0 from running the MotionDetectCurrentActivity branch as well,
            // which would fail its cast.
            break;
            default: {
                // Any non-zero type casts to MotionDetectCurrentActivity, so it must be paired
                // with that activity.
                final MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) this.activity;
                // sensitivityChanged is true only when the picked level differs from
                // sensitivity; the update is sent either way.
                if (checkId == activity.sensitivityHighButton.getId()) {
                    if (activity.sensitivity != Sensitivity.HIGH) {
                        activity.sensitivityChanged = true;
                    } else {
                        activity.sensitivityChanged = false;
                    }
                    // For example, with sensitivity already HIGH, choosing high sets the flag to
                    // false and still sends HIGH to the presenter.
                    activity.presenter.updateSensitivity(activity.macAddress, Sensitivity.HIGH);
                } else if (checkId == activity.sensitivityNormalButton.getId()) {
                    if (activity.sensitivity != Sensitivity.MEDIUM) {
                        activity.sensitivityChanged = true;
                    } else {
                        activity.sensitivityChanged = false;
                    }
                    activity.presenter.updateSensitivity(activity.macAddress, Sensitivity.MEDIUM);
                } else {
                    if (activity.sensitivity != Sensitivity.LOW) {
                        activity.sensitivityChanged = true;
                    } else {
                        activity.sensitivityChanged = false;
                    }
                    activity.presenter.updateSensitivity(activity.macAddress, Sensitivity.LOW);
                }
            }
            break;
        }
    }
}
