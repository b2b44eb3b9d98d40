/*
 * Ends the exit animation of VideoPlayActivity's full-screen top bar by removing the bar from
 * layout once the animation finishes.
 */
package com.jaltatia.skylight.feature.play;

import android.view.View;
import android.view.animation.Animation;

public final class TopPartAnimationListener implements Animation.AnimationListener {

    public final VideoPlayActivity activity;

    public TopPartAnimationListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding at the end rather than at the start lets the exit animation play while the bar is
        // still visible.
        activity.fullScreenTopPart.setVisibility(View.GONE);
    }

    @Override

    public void onAnimationRepeat(Animation animation) {

    }
}
