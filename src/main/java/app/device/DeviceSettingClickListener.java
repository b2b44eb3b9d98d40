/*
 * Dispatches a click from the device settings screen to one handler method on
 * DeviceSettingActivity, picked by the action code stored at construction. onSafeClick is the
 * parent's click hook. Each instance serves one row, so several instances with different codes can
 * share one activity.
 */
package app.device;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingActivity;

import listener.SafeClickListener;

public final class DeviceSettingClickListener extends SafeClickListener {

    public final int action;

    public final DeviceSettingActivity activity;

    public DeviceSettingClickListener(final DeviceSettingActivity deviceSettingActivity, final int action) {
        this.action = action;
        this.activity = deviceSettingActivity;
    }

    @Override
    public final void onSafeClick(final View view) {
        // Codes 0 through 7 each call one handler. Any other code, such as 8 or -1, falls to
        // default and opens camera info. Only the timezone, name and remove handlers receive the
        // clicked view.
        switch (this.action) {
            case 0: {
                this.activity.sdcardOnclick();
                break;
            }
            case 1: {
                this.activity.deviceTimezoneOnclick(view);
                break;
            }
            case 2: {
                this.activity.onOSDClick();
                break;
            }
            case 3: {
                this.activity.deviceNameOnclick(view);
                break;
            }
            case 4: {
                this.activity.setDeviceLocation();
                break;
            }
            case 5: {
                this.activity.rebootOnclick();
                break;
            }
            case 6: {
                this.activity.removeDeviceOnclick(view);
                break;
            }
            case 7: {
                this.activity.onDetectClick();
                break;
            }
            default: {
                this.activity.onCameraInfoClick();
                break;
            }
        }
    }
}
