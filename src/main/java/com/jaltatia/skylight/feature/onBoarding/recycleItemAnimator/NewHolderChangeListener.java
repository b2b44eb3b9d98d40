/*
 * Completes the new holder's side of a change animation. On start it reports the change as
 * starting. On end it detaches itself, puts the view back at full alpha and zero translation, and
 * reports the change as finished. It then drops the holder from the animator's changeAnimations
 * and lets the animator report that everything is done.
 */
package com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import itemanimator.ItemChangeInfo;

/**
 * Ends the new holder's part of a change animation that BaseItemAnimator started.
 */
public final class NewHolderChangeListener implements ViewPropertyAnimatorListener {
    public final BaseItemAnimator animator;
    public final ItemChangeInfo changeInfo;
    public final ViewPropertyAnimatorCompat animation;
    public final View holderView;

    public NewHolderChangeListener(BaseItemAnimator animator, ItemChangeInfo changeInfo, ViewPropertyAnimatorCompat animation, View holderView) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animation = animation;
        this.holderView = holderView;
    }

    @Override
    public final void onAnimationStart(View view) {
        // false marks the new item of the change; OldHolderChangeListener passes true for the old
        // one.
        animator.dispatchChangeStarting(changeInfo.newHolder, false);
    }

    @Override
    public final void onAnimationEnd(View view) {
        animation.setListener(null);
        holderView.setAlpha(1.0f);
        holderView.setTranslationX(0.0f);
        holderView.setTranslationY(0.0f);
        animator.dispatchChangeFinished(changeInfo.newHolder, false);
        animator.changeAnimations.remove(changeInfo.newHolder);
        animator.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationCancel(View view) {
    }
}
