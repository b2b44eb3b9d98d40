package com.jaltatia.widget.liveViewSettingButton;

import android.view.View;

//录像按钮的点击监听
public final class RecordClickListener implements View.OnClickListener {

    private final LiveViewRecordButton recordButton;

    public final void onClick(View view) {


        // A start or stop click within 1500ms of the other is ignored. Each timestamp is written
        // before the check, so an ignored click still moves it: start at 0ms, stop at 1000ms is
        // ignored, stop at 1600ms is accepted.
        if (this.recordButton.recording) {
            this.recordButton.stopClickTime = System.currentTimeMillis();
            if (this.recordButton.stopClickTime - this.recordButton.startClickTime < 1500L) {
                return;
            }

            this.recordButton.stopRecord();
            LiveViewRecordButton.RecordListener dialog = this.recordButton.listener;
            if (dialog != null) {
                dialog.onRecordStopped();
            }
        } else {
            this.recordButton.startClickTime = System.currentTimeMillis();
            if (this.recordButton.startClickTime - this.recordButton.stopClickTime < 1500L) {
                return;
            }

            this.recordButton.startRecord();
            LiveViewRecordButton.RecordListener dialog = this.recordButton.listener;
            if (dialog != null) {
                dialog.onRecordStarted();
            }
        }
    }


    public RecordClickListener(LiveViewRecordButton recordButton) {
        this.recordButton = recordButton;
    }
}
