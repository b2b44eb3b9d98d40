/*
 * Animates the onboarding progress bar by moving the activity's progress one unit at a time toward
 * lastProgress. Each what == 1 message steps once and reposts itself through the activity's
 * handler. A gap of 30 therefore takes 30 messages, about 300 ms.
 */
package com.jaltatia.skylight.feature.onBoarding;

import android.os.Handler;
import android.os.Message;

public final class OnBoardingHandler extends Handler {
    public final OnBoardingActivity activity;

    public OnBoardingHandler(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Moves the progress bar one step towards the target value every 10 ms
        if (msg.what == 1 && this.activity.isActive) {
            if (this.activity.progress < this.activity.lastProgress) {
                this.activity.progress = this.activity.progress + 1;
                this.activity.handler.sendEmptyMessageDelayed(1, 10);
            } else if (this.activity.progress > this.activity.lastProgress) {
                this.activity.progress = this.activity.progress - 1;
                this.activity.handler.sendEmptyMessageDelayed(1, 10);
            }

            this.activity.onBoardingProgressBar.setProgress(this.activity.progress);
        }

    }
}
