/*
 * Runs one follow-up step when a VideoPlayActivity property animation ends. The step is chosen by
 * the actionType passed at construction: one type hides the full-screen button strip, and the
 * others refresh the full-screen tab layout. Start, cancel and repeat events do nothing, so a
 * cancelled animation still reaches onAnimationEnd.
 */
package com.jaltatia.skylight.feature.play;

import android.animation.Animator;
import android.view.View;

public final class VideoPlayAnimatorListener implements Animator.AnimatorListener {

    public final int actionType;
    public final VideoPlayActivity activity;
    public VideoPlayAnimatorListener(VideoPlayActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    private void onSwitchStart(Animator animator) {
    }

    private void onSwitchEnd(Animator animator) {
        // The refresh waits until the switch animation has finished, so the tab layout redraws
        // only after the motion ends.
        activity.fullScreenTabLayout.refreshFragment();
    }

    private void onShowStart(Animator animator) {
    }

    private void onShowEnd(Animator animator) {
    }

    private void onHideStart(Animator animator) {

    }

    private void onHideEnd(Animator animator) {
        // Set to GONE at the end, so the strip stays visible while it animates out and then stops
        // taking layout space and touches.
        activity.fullScreenButtonsPart.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // type 0 hides the full-screen buttons, every other type refreshes the tab layout
        switch(actionType) {
            case 0:
                onHideEnd(animator);
                break;
            default:
                onSwitchEnd(animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
