/*
 * Wraps one platform ValueAnimator: callers set a float range and a duration, then start or cancel
 * it, and read the current float on each frame. The nested listener receives this wrapper rather
 * than the platform animator, so it reads the value through getAnimatedFloatValue.
 */
package com.jaltatia.widget.multiOperationEditText.textinput;

import android.animation.ValueAnimator;

/**
 * A float animator that reports each frame to one {@link AnimatorUpdateListener}.
 */
public class ValueAnimatorCompat {

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimatorCompat animator);
    }

    public final ValueAnimator animator = new ValueAnimator();

    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setUpdateListener(AnimatorUpdateListener listener) {
        // Each call adds another listener to the platform animator and keeps earlier ones, so
        // after two calls every frame reaches both.
        animator.addUpdateListener(animation -> listener.onAnimationUpdate(this));
    }

    public float getAnimatedFloatValue() {
        // The cast to Float holds once setFloatValues has given the animator float values.
        return (Float) animator.getAnimatedValue();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
