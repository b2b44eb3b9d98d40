package com.jaltatia.widget.rippleAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The older video screen's talk ripples: the live view's RippleLayout, started and stopped by name.
 */
public class RippleLayout extends com.jaltatia.widget.liveViewSettingButton.RippleLayout {

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (animating) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        animatorSet.start();
        animating = true;
    }

    public void stopRippleAnimation() {
        stopRipples();
    }
}
