package com.jaltatia.skylight.feature.play.control.cameraControl;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.widget.liveViewSettingButton.LiveViewRecordButton;

/**
 * Resets the record button of the given fragment. The type must match the fragment's class, or the
 * cast in run throws ClassCastException.
 */
public final class RecordResetRunnable implements Runnable {
    public final TPFragment fragment;

    public RecordResetRunnable(TPFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // type 0 targets CameraControlFragment, anything else FullscreenCameraControlFragment;
        // the reset is skipped while the video play screen is in front
        switch (this.type) {
            case 0:
                // A null active activity also counts as the play screen not being in front.
                if (AppContext.getActiveActivity() == null || !(AppContext.getActiveActivity() instanceof VideoPlayActivity)) {
                    CameraControlFragment cameraControlFragment = (CameraControlFragment) this.fragment;
                    LiveViewRecordButton liveViewRecordButton = cameraControlFragment.liveViewRecordButton;
                    // The button can be null, for example once the view is unbound. closeSolmeRio still runs
                    // in that case.
                    if (liveViewRecordButton != null) {
                        liveViewRecordButton.clearRecording();
                    }
                    cameraControlFragment.closeSolmeRio();
                    return;
                }
                return;
            default:
                if (AppContext.getActiveActivity() == null || !(AppContext.getActiveActivity() instanceof VideoPlayActivity)) {
                    FullscreenCameraControlFragment fullscreenCameraControlFragment = (FullscreenCameraControlFragment) this.fragment;
                    LiveViewRecordButton liveViewRecordButton = fullscreenCameraControlFragment.liveViewRecordButton;
                    // FullscreenCameraControlFragment_ViewBinding.unbind sets this to null. closeSolmeRio
                    // still runs without it.
                    if (liveViewRecordButton != null) {
                        liveViewRecordButton.clearRecording();
                    }
                    fullscreenCameraControlFragment.closeSolmeRio();
                    return;
                }
                return;
        }
    }

    /**
     * Set once at construction and picks the branch in run.
     */
    public final int type;
}
