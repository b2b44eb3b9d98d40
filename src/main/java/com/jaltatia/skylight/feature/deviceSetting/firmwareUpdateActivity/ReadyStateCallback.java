/*
 * Handler callback for FirmwareUpdateActivity: message 100, posted by CancelResponseCallback after
 * a successful cancel, stops the ring and returns the update view and action button to the
 * ready-to-update look.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.updateView.UpdateViewInSetting;

public final class ReadyStateCallback implements Handler.Callback {
    public final FirmwareUpdateActivity activity;

    public ReadyStateCallback(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Every other message code falls through untouched.
        if (message.what == 100) {
            FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
            UpdateViewInSetting updateViewInSetting = firmwareUpdateActivity.updateView;
            updateViewInSetting.setVisibility(View.VISIBLE);
            updateViewInSetting.circleView.setVisibility(View.VISIBLE);
            updateViewInSetting.circleView.stopAnimation();
            updateViewInSetting.circleView.setReadyToUpdate();
            updateViewInSetting.imageView.setVisibility(View.VISIBLE);
            updateViewInSetting.cloudView.setVisibility(View.VISIBLE);
            firmwareUpdateActivity.updateLayout.setVisibility(View.GONE);
            firmwareUpdateActivity.updateTv.setVisibility(View.VISIBLE);
            // The update label makes the next tap in updateOnclick start a new update.
            firmwareUpdateActivity.updateTv.setText(R.string.action_update);
            firmwareUpdateActivity.updateTv.setClickable(true);
            // Returning false lets the Handler go on to its own handleMessage as well.
            return false;
        }
        return false;
    }
}
