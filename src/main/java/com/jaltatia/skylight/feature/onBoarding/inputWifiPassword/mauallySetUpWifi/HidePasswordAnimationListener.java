/*
 * Hides the fragment's password section only when the hide animation finishes, so the section
 * stays visible while it animates out and is then removed from layout with GONE. Start and repeat
 * events are ignored.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi;

import android.view.View;
import android.view.animation.Animation;

public final class HidePasswordAnimationListener implements Animation.AnimationListener {
    public final ManuallySetUpWifiFragment fragment;

    public HidePasswordAnimationListener(ManuallySetUpWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.passwordPartRl.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
