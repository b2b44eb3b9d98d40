/*
 * Added views start at zero scale and grow to full size over the add duration. Removed views
 * shrink to zero over the remove duration, and resetView brings a view back to scale 1.
 */
package com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * New items grow from nothing to full size, removed items shrink away.
 */
public class ScaleInOutItemAnimator extends BaseItemAnimator {

    @Override
    public void prepareAdd(View view) {
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
    }

    @Override
    public ViewPropertyAnimatorCompat animateAddImpl(View view) {
        return ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(getAddDuration());
    }

    @Override
    public ViewPropertyAnimatorCompat animateRemoveImpl(View view) {
        return ViewCompat.animate(view).scaleX(0.0f).scaleY(0.0f).setDuration(getRemoveDuration());
    }

    @Override
    public void resetView(View view) {
        // Undoes both prepareAdd and a finished remove, since each leaves the view at scale 0.
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }
}
