/*
 * Single-tap handler for the two video player screens that toggles their overlay. Mode 0 casts the
 * activity to MemoriesVideoPlayActivity and any other mode to MemoriesVideoPlayNC200Activity. Each
 * tap flips a boolean on the activity (isReady or isPlaying) that decides whether the next tap
 * shows or hides. The title bar is shown or hidden only in full screen. The NC200 branch also
 * shows or hides the full-screen play checkbox and animates the control bar in both screen modes.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.skylight.feature.base.TPActivity;

public final class MemoryTapListener extends GestureDetector.SimpleOnGestureListener {

    public final TPActivity activity;
    public final int mode;

    public MemoryTapListener(TPActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        switch (mode) {
            case 0: {
                MemoriesVideoPlayActivity act = ((MemoriesVideoPlayActivity) activity);

                // When showing, the title is made visible before its enter animation starts; when
                // hiding, the exit animation starts before the view goes GONE.
                if (act.isReady) {
                    if (act.fullScreen) {
                        act.playTitleLayout.setVisibility(View.VISIBLE);
                        act.playTitleLayout.startAnimation(act.headEnterAnim);
                    }
                } else {
                    if (act.fullScreen) {
                        act.playTitleLayout.startAnimation(act.headExitAnim);
                        act.playTitleLayout.setVisibility(View.GONE);
                    }
                }
                act.isReady = !act.isReady; break;
            }
            default: {
                MemoriesVideoPlayNC200Activity act = ((MemoriesVideoPlayNC200Activity) activity);

                if (act.isPlaying) {
                    if (act.isFullScreen) {
                        act.playTitleLayout.setVisibility(View.VISIBLE);
                        act.playTitleLayout.startAnimation(act.headEnterAnimation);
                        act.resumePausePlayFullScreenCheckBox
                                .setVisibility(View.VISIBLE);
                    }

                    act.videoControlBarLayout.setVisibility(View.VISIBLE);
                    act.videoControlBarLayout.startAnimation(act.footEnterAnimation);
                } else {
                    if (act.isFullScreen) {
                        act.playTitleLayout.startAnimation(act.headExitAnimation);
                        act.playTitleLayout.setVisibility(View.GONE);
                        act.resumePausePlayFullScreenCheckBox
                                .setVisibility(View.GONE);
                    }

                    // Only the exit animation starts here; the control bar's visibility is left
                    // unchanged.
                    act.videoControlBarLayout.startAnimation(act.footExitAnimation);
                }
                act.isPlaying = !act.isPlaying; break;
            }
        }

        // Returns the superclass value, which is false, so the tap is not reported as consumed.
        return super.onSingleTapUp(event);
    }
}
