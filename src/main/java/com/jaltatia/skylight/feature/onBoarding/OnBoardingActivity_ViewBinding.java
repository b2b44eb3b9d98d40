/*
 * Binds OnBoardingActivity's progress bar by id from the given root view into the activity's
 * field, and unbind clears it. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.jaltatia.skylight.feature.onBoarding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class OnBoardingActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by the first unbind; a null value marks the bindings as released.
     */
    public OnBoardingActivity target;


    @UiThread
    public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
        this.target = target;
        target.onBoardingProgressBar = ViewFinder.findViewAsType(source, R.id.onBoardingProgressBar, "field 'onBoardingProgressBar'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
        OnBoardingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onBoardingProgressBar = null;
    }
}
