/*
 * Looks up the failure screen's restart button, attaches a click listener built from the fragment
 * and a numeric code, and removes that listener on unbind.
 */
package com.jaltatia.skylight.feature.onBoarding.networkFailed;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class JoinNetworkFailedFragment_ViewBinding implements Unbinder {

  public JoinNetworkFailedFragment target;
  public View restartButton;

  @UiThread
  public JoinNetworkFailedFragment_ViewBinding(JoinNetworkFailedFragment target, View source) {
    this.target = target;

    restartButton = ViewFinder.findRequiredView(source, R.id.actionRestartBtn, "method 'doRestart'");
    restartButton.setOnClickListener(new ActionClickListener(target, 4));
  }

  @Override
  public final void unbind() {
    // unbind may succeed only once; a second call throws because target was cleared by the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before the view reference is dropped, so the button stops
    // dispatching to the fragment.
    this.restartButton.setOnClickListener(null);
    this.restartButton = null;
  }
}
