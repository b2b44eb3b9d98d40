/*
 * Sets a view's background color and hides a second view when an animation ends or is cancelled,
 * so both outcomes leave the same state.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CircularRevealListener extends AnimatorListenerAdapter {
    public final View backgroundView;
    public final int backgroundColor;
    public final View hiddenView;

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.backgroundView.setBackgroundColor(this.backgroundColor);
        this.hiddenView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.backgroundView.setBackgroundColor(this.backgroundColor);
        this.hiddenView.setVisibility(View.GONE);
    }

    /**
     * item is the color applied to backgroundView when the animation stops; hiddenView is then set
     * to GONE.
     */
    public CircularRevealListener(View backgroundView, View hiddenView, int item) {
        super();
        this.backgroundView = backgroundView;
        this.backgroundColor = item;
        this.hiddenView = hiddenView;
    }
}
