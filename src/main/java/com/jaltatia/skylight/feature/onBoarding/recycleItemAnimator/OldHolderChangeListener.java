/*
 * Completes the old holder's side of a change animation in the same steps as the new holder's
 * listener. It passes true as the old-item flag and resets the view handed to the callback rather
 * than a stored one.
 */
package com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import itemanimator.ItemChangeInfo;

/**
 * Ends the old holder's part of a change animation that BaseItemAnimator started.
 */
public final class OldHolderChangeListener implements ViewPropertyAnimatorListener {
    public final BaseItemAnimator animator;
    public final ItemChangeInfo changeInfo;
    public final ViewPropertyAnimatorCompat animation;

    public OldHolderChangeListener(BaseItemAnimator animator, ItemChangeInfo changeInfo, ViewPropertyAnimatorCompat animation) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(View view) {
        animator.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public final void onAnimationEnd(View view) {
        // Detached first, so later animations of the same view no longer call back into this
        // listener.
        animation.setListener(null);
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        animator.dispatchChangeFinished(changeInfo.oldHolder, true);
        // The holder leaves changeAnimations before dispatchFinishedWhenDone runs, so that call
        // sees the list without it.
        animator.changeAnimations.remove(changeInfo.oldHolder);
        animator.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationCancel(View view) {
    }
}
