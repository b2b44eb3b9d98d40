/*
 * Handles the cloud reply to the download-cancel request that FirmwareUpdateActivity sends to the
 * camera, resetting the screen on success and unlocking the action button otherwise.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.common.utils.Log;

public final class CancelResponseCallback extends CloudResponseHandler {
    public final FirmwareUpdateActivity activity;

    public CancelResponseCallback(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // com.jaltatia.androidlib.CloudResponseHandler
    public final void onSuccess(IOTResponse response) {
        Log.logError("fwCancel", "success");
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        // On success the cached status goes back to normal and the state becomes idle before
        // message 100 is posted; ReadyStateCallback handles 100 by restoring the ready-to-update
        // view, so the view reset runs through the activity's Handler.
        firmwareUpdateActivity.setDeviceSystemStatus("normal");
        firmwareUpdateActivity.updateState = 107;
        firmwareUpdateActivity.handler.sendEmptyMessage(100);
    }

    @Override // com.jaltatia.androidlib.CloudResponseHandler
    public final void onFailure(IOTResponse response) {
        // Failure and error leave the state untouched and only unlock the button that
        // updateOnclick disabled, so the user can tap cancel again.
        this.activity.updateTv.setClickable(true);
    }

    @Override // com.jaltatia.androidlib.CloudResponseHandler
    public final void onError(IOTResponse response) {
        this.activity.updateTv.setClickable(true);
    }
}
