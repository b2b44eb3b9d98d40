package com.jaltatia.widget.liveViewSettingButton;

import android.view.View;

public final class SolmeRioHoldRunnable implements Runnable {

    private final LiveViewSolmeRioButton solmeRioButton;

    public final void run() {
        LiveViewSolmeRioButton it = this.solmeRioButton;
        // Each press posted one runnable. For example, press, release and press again within
        // pressDuration gives mode 2: the first run drops it to 1 and does nothing, and the
        // second reaches 0 and acts if the finger is still down.
        --it.mode;

        if (!this.solmeRioButton.ready.get() && this.solmeRioButton.mode <= 0) {
            this.solmeRioButton.status = 102;
            RippleLayout ripple = this.solmeRioButton.rippleLayout;
            if (!ripple.animating) {
                int count = ripple.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View child = ripple.getChildAt(i);
                    if (child instanceof RippleCircleView) {
                        // stopRipples left these rings INVISIBLE.
                        child.setVisibility(View.VISIBLE);
                    }
                }
                ripple.animatorSet.start();
                ripple.animating = true;
            }
            // onTalkPressed fires even if the ripples were already running.
            LiveViewSolmeRioButton.SolmeRioListener dialog = solmeRioButton.listener;
            if (dialog != null)
                dialog.onTalkPressed();
        }
    }


    public SolmeRioHoldRunnable(LiveViewSolmeRioButton solmeRioButton) {
        this.solmeRioButton = solmeRioButton;
    }
}
