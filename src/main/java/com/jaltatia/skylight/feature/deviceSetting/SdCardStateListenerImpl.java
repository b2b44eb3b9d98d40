/*
 * Reacts to the SD card state reported by the SD card row by showing or hiding the activity's
 * continuous recording row together with its 24-hour tip.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.sdCardSetting.SdCardLayoutView;

public final class SdCardStateListenerImpl implements SdCardLayoutView.SdCardStateListener {
    public final DeviceSettingActivity activity;

    public SdCardStateListenerImpl(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoSdcard() {
        DeviceSettingActivity activity = this.activity;
        activity.continuousRecordLayoutView.setVisibility(View.GONE);
        activity.tips24HTv.setVisibility(View.GONE);
    }

    @Override
    public final void onSdcardAvailable() {
        DeviceSettingActivity activity = this.activity;
        // Both appear only when the camera's storage module reports 24-hour recording support; a
        // missing storage module hides them, just as having no card does.
        if (activity.cameraModules.getStorage() != null && activity.cameraModules.getStorage().isSupport24hRecord()) {
            activity.continuousRecordLayoutView.setVisibility(View.VISIBLE);
            // The row receives the activity's device context before the tip is made visible.
            activity.continuousRecordLayoutView.deviceContext = activity.deviceContext;
            activity.tips24HTv.setVisibility(View.VISIBLE);
        } else {
            activity.continuousRecordLayoutView.setVisibility(View.GONE);
            activity.tips24HTv.setVisibility(View.GONE);
        }
    }
}
