/*
 * Animation callback that hides the NC200 player's video control bar once its animation ends.
 * Hiding at the end rather than at the start lets the animation play on a visible view.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;
import android.view.animation.Animation;

public final class HideControlBarAnimationListener implements Animation.AnimationListener {

    public final MemoriesVideoPlayNC200Activity activity;

    public HideControlBarAnimationListener(MemoriesVideoPlayNC200Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.videoControlBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
