/*
 * Turns firmware-update responses into calls on the owning UpdateFwUtil's listener, checking for a
 * null listener each time. Success reports completion. Failure and the progress callback both stop
 * the upgrade agent through cancelUpdate before reporting an error or a cancellation, and the
 * error callback carries the download progress.
 */
package com.jaltatia.skylight.common.utils;

import com.jaltatia.camera.FirmwareUpdateResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.FirmwareDownloadProgress;

public final class UpdateFwResponseHandler extends FirmwareUpdateResponseHandler {

    public final UpdateFwUtil owner;

    public UpdateFwResponseHandler(UpdateFwUtil util) {
        this.owner = util;
    }

    @Override
    public final void handleSuccess(IOTResponse response) {
        UpdateFwUtil.UpdateFwListener listener = owner.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public final void handleFailure(IOTResponse response) {
        // cancelUpdate runs first, so the agent is already destroyed when onError fires.
        owner.cancelUpdate();
        UpdateFwUtil.UpdateFwListener listener = owner.listener;
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public final void handleProgress(IOTResponse response) {
        owner.cancelUpdate();
        UpdateFwUtil.UpdateFwListener listener = owner.listener;
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public final void handleError(IOTResponse rsp) {
        // Expects the response data to be a FirmwareDownloadProgress. A null progress value is
        // reported as download started, and a non-null value is unboxed and passed to
        // onDownloadProgress.
        FirmwareDownloadProgress progress = (FirmwareDownloadProgress) rsp.getData();
        // Check download status
        if (progress.getDownloadProgress() == null) {
            UpdateFwUtil.UpdateFwListener listener = owner.listener;
            if (listener != null) {
                listener.onDownloadStarted();
            }

        } else {
            UpdateFwUtil.UpdateFwListener listener = owner.listener;
            if (listener != null) {
                listener.onDownloadProgress(progress.getDownloadProgress());
            }

        }
    }
}
