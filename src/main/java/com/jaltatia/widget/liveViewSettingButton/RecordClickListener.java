/*
 * Toggles a LiveViewRecordButton between recording and not, calling setRecording or
 * clearRecording, then onRecordStart or onRecordStop on its listener if one is set. A click within
 * 1500 ms of the last opposite timestamp is ignored.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.view.View;

//录像按钮的点击监听
public final class RecordClickListener implements View.OnClickListener {

    private final LiveViewRecordButton recordButton;

    public final void onClick(View view) {


        if (this.recordButton.recording) {
            // The time is stored even when the click is then ignored: after a start at 0 ms, a
            // click at 1000 ms keeps recording and one at 1600 ms stops it.
            this.recordButton.lastReleaseTime = System.currentTimeMillis();
            if (this.recordButton.lastReleaseTime - this.recordButton.lastPressTime < 1500L) {
                return;
            }

            this.recordButton.clearRecording();
            LiveViewRecordButton.RecordListener dialog = this.recordButton.listener;
            if (dialog != null) {
                dialog.onRecordStop();
            }
        } else {
            this.recordButton.lastPressTime = System.currentTimeMillis();
            if (this.recordButton.lastPressTime - this.recordButton.lastReleaseTime < 1500L) {
                return;
            }

            this.recordButton.setRecording();
            LiveViewRecordButton.RecordListener dialog = this.recordButton.listener;
            if (dialog != null) {
                dialog.onRecordStart();
            }
        }
    }


    public RecordClickListener(LiveViewRecordButton recordButton) {
        this.recordButton = recordButton;
    }
}
