/*
 * Listens for an animation's end and then sets an activity's normalLayout to GONE. The type field
 * picks which activity class that is: 0 means MotionDetectActivity and any other value means
 * MotionDetectCurrentActivity. Every other animator callback does nothing.
 * MotionDetectCheckListener attaches this listener with type 0 to its scaleY collapse animation.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.animation.Animator;
import android.view.View;

import com.jaltatia.skylight.feature.base.TPActivity;

public final class AnimationEndListener implements Animator.AnimatorListener {
  public final TPActivity activity;
  public final int type;

  public AnimationEndListener(TPActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  private final void onAnimationPaused(Animator animator) {
  }

  private final void onAnimationResumed(Animator animator) {
  }

  private final void onAnimationUpdate(Animator animator) {
  }

  private final void onAnimationStopped(Animator animator) {
  }

  private final void onAnimationTick(Animator animator) {
  }

  private final void onAnimationReset(Animator animator) {
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    // After the scaleY collapse, the layout stops taking up space.
    switch (this.type) {
      case 0: {
        ((MotionDetectActivity) this.activity).normalLayout.setVisibility(View.GONE);
        return;
      }
      // Any non-zero type casts the activity to MotionDetectCurrentActivity, so passing a
      // MotionDetectActivity with such a type throws ClassCastException.
      default: {
        ((MotionDetectCurrentActivity) this.activity).normalLayout.setVisibility(View.GONE);
        return;
      }
    }
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
  }

  @Override
  public final void onAnimationStart(Animator animator) {
  }
}
