package animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.jaltatia.widget.liveFloatingView.LiveFloatingView;
import com.jaltatia.widget.modeDeviceChoose.TagContentLayout;

/**
 * Scrolls a view from start by distance pixels as its animator runs: type 0 scrolls the parent of
 * a LiveFloatingView (the card's slide), type 1 a TagContentLayout's device strip.
 */
public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final ValueAnimator animator;
    public final int start;
    public final int distance;
    public final int type;

    public ScrollAnimationListener(Object target, ValueAnimator animator, int start, int distance, int type) {
        this.target = target;
        this.animator = animator;
        this.start = start;
        this.distance = distance;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int scrollX = start + (int) (distance * animator.getAnimatedFraction());
        if (type == 0) {
            ((View) ((LiveFloatingView) target).getParent()).scrollTo(scrollX, 0);
        } else {
            ((TagContentLayout) target).scrollView.scrollTo(scrollX, 0);
        }
    }
}
