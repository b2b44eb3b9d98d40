/*
 * Reacts to the motion-tracking switch on MotionDetectActivity in two steps. First it animates
 * normalLayout: turning the switch on collapses the layout, and turning it off shows and expands
 * it. Then it saves a ModeConfig holding only the new motion-tracking flag under the device's MAC
 * address. The activity's modeType decides whether the flag goes into the home or the away
 * section.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CompoundButton;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.mode.config.AwayMode;
import com.jaltatia.mode.config.Detect;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.HomeMode;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.MotionDetect;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;

public final class MotionDetectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MotionDetectActivity activity;

    public MotionDetectCheckListener(MotionDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            if (!activity.normalLayout.isShown()) {
                activity.normalLayout.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(activity.normalLayout, "scaleY", 0, 1).start();
            }
        } else {
            if (activity.normalLayout.isShown()) {
                ObjectAnimator normalGroupAnimator = ObjectAnimator.ofFloat(activity.normalLayout, "scaleY", 1, 0);
                // Type 0 tells the end listener to set MotionDetectActivity's layout to GONE. This
                // happens after the scale reaches 0, so the collapse stays visible.
                normalGroupAnimator.addListener(new AnimationEndListener(activity, 0));
                normalGroupAnimator.start();
            }
        }

        DeviceModeConfigManager instance = DeviceModeConfigManager.getInstance();
        DeviceContext deviceContext = activity.deviceContext;
        DeviceModeType modeType = activity.modeType;
        ModeConfig config = new ModeConfig();
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setMotionTracking(isChecked);
        // Only HOME_MODE and AWAY_MODE lead to a save. For any other modeType, including null, the
        // config is built but nothing is saved.
        if (DeviceModeType.HOME_MODE == modeType) {
            HomeMode homeMode = new HomeMode();
            Detect detect = new Detect();
            detect.setMotionDetect(motionDetect);
            homeMode.setDetect(detect);
            config.setHomeMode(homeMode);
            instance.saveModeConfig(deviceContext.getMacAddress(), config);
        } else if (DeviceModeType.AWAY_MODE == modeType) {
            AwayMode awayMode = new AwayMode();
            Detect detect = new Detect();
            detect.setMotionDetect(motionDetect);
            awayMode.setDetect(detect);
            config.setAwayMode(awayMode);
            instance.saveModeConfig(deviceContext.getMacAddress(), config);
        }
    }
}
