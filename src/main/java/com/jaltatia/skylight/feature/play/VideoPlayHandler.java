/*
 * Performs delayed UI changes for VideoPlayActivity, with each message's what code from 1 to 4
 * selecting one change to the activity's views. The handler binds to the looper of the thread that
 * constructs it, so it must be created on the main thread to touch views. Code 3 reposts itself
 * every second through the activity's messageHandler; other codes run once per message. Unknown
 * codes are ignored.
 */
package com.jaltatia.skylight.feature.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;

public final class VideoPlayHandler extends Handler {

    public final VideoPlayActivity activity;

    public VideoPlayHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // hide the top part and the ruler box
            case 1:
                if (activity.isSdCardAvailable)
                    activity.rulerLayoutView.scheduleHideCheckBox();
                activity.fullScreenTopPart.startAnimation(activity.headExitAnimation);
                // The ruler box animates out only when storage is supported, the ruler is
                // initialized and its box is currently visible, so a hidden or missing box is not
                // animated again.
                if (activity.cameraModules.isSupportStorage()) {
                    VodRulerLayoutView rulerLayoutView = activity.rulerLayoutView;
                    if (rulerLayoutView.initialized) {
                        View rulerBoxView = rulerLayoutView.rulerViewLayout;
                        if (rulerBoxView != null && rulerBoxView.getVisibility() == View.VISIBLE) {
                            rulerLayoutView.rulerViewLayout.startAnimation(rulerLayoutView.pushBottomOutAnimation);
                        }
                    }
                }
                break;
            // hide the control buttons
            case 2:
                activity.fullScreenControlBtn.setVisibility(View.GONE);
                activity.soundBtn.setVisibility(View.GONE);
                if (activity.isSdCardAvailable)
                    activity.rulerLayoutView.scheduleHideCheckBox();

                break;
            // update the record time once a second
            case 3:
                // Post-increment shows the current count and then advances it. With recordDuration
                // at 0, this tick shows formatDuration(0) and the tick one second later shows
                // formatDuration(1).
                activity.recordTipsTextView.setText(VideoPlayActivity.formatDuration(activity.recordDuration++));
                // The loop stops once messageHandler is null. A message that is already queued
                // still runs once more, updates the text, and then does not reschedule.
                if (activity.messageHandler != null) {
                    activity.messageHandler.sendEmptyMessageDelayed(3,
                            1000L);
                }
                break;
            // dismiss the snapshot preview
            case 4:
                activity.snapshotFrameLayout.setVisibility(View.GONE);
                // Clearing the bitmap drops the preview's image reference once the frame is
                // hidden.
                activity.snapshotImageView.setImageBitmap(null);
                activity.snapshotFrameLayout.clearAnimation();
                break;
            default:
                break;
        }
    }
}
