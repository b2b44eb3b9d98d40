/*
 * Looks up the onboarding-complete button, attaches a click listener built from the fragment and a
 * numeric code, and clears that wiring on unbind.
 */
package com.jaltatia.skylight.feature.onBoarding.onBoardingComplete;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class OnBoardingCompleteFragment_ViewBinding implements Unbinder {

  public OnBoardingCompleteFragment target;
  public View completeButton;

  @UiThread
  public OnBoardingCompleteFragment_ViewBinding(OnBoardingCompleteFragment target, View source) {
    this.target = target;

    completeButton = ViewFinder.findRequiredView(source, R.id.onBoarding_complete_btn, "method 'competeBtnClick'");
    completeButton.setOnClickListener(new ActionClickListener(target, 5));
  }

  @Override
  public final void unbind() {
    // A second unbind throws, since target is nulled on the first call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is detached before the view reference is dropped, so later clicks no longer
    // reach the fragment.
    this.completeButton.setOnClickListener(null);
    this.completeButton = null;
  }
}
