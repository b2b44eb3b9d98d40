/*
 * Turns vertical drags on the sign-up text into changes of the login wave level. The state is the
 * last acted-on Y, stored on the activity, and the wave view's current progress. Crossing 95
 * upward opens sign-up.
 */
package com.jaltatia.skylight.feature.login;

import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.skylight.common.utils.SystemTools;

public final class WaveTouchListener implements View.OnTouchListener {

    public final LoginActivity activity;

    public WaveTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float touchMovedY = event.getRawY();
                // Moves under 15 raw pixels are ignored, and touchStartY stays put, so small moves
                // add up until they pass the threshold.
                if (Math.abs(touchMovedY - activity.touchStartY) >= 15) {
                    // Dragging upward raises the wave; crossing 95 opens sign-up
                    int progress = activity.waveView.getProgress()
                                    + (int) (activity.touchStartY - touchMovedY) * 50 / SystemTools.dpToPx(activity, 200.0F);
                    // The level never drops below 80, and there is no upper clamp.
                    if (progress < 80) {
                        progress = 80;
                    }
                    // Sign-up opens only on the move that takes the level from below 95 to 95 or
                    // more. It does not open again while the level stays above 95.
                    if (progress >= 95 && activity.waveView.getProgress() < 95) {
                        activity.gotoSignUp();
                    }
                    activity.waveView.setProgress(progress);
                    activity.touchStartY = touchMovedY;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listener, still runs.
        return false;
    }
}
