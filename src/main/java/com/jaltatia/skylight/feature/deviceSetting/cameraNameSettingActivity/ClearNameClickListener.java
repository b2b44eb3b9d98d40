/*
 * Clears the camera name field when its toggle is tapped. initData attaches it as the operation
 * toggle listener.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import android.view.View;

public final class ClearNameClickListener implements View.OnClickListener {
    public final CameraNameSettingActivity activity;

    public ClearNameClickListener(CameraNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Setting empty text also fires NameInputWatcher if it watches the same text, and that
        // disables the save button.
        this.activity.cameraNameEt.getEditText().setText("");
    }
}
