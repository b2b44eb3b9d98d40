/*
 * Besides wiring clicks, this binding fills a field on the fragment: it looks up the model image
 * view and stores it in cameraModelImageView. It then attaches a WiredConnectClickListener to the
 * no-thanks and continue views with indexes 0 and 1. unbind nulls that field along with both
 * listeners.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.wiredConnect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import onboarding.wired.WiredConnectClickListener;

public class WiredConnectDialogFragment_ViewBinding implements Unbinder {
  public WiredConnectDialogFragment target;

  public View noThanksView;

  public View continueView;

  @UiThread
  public WiredConnectDialogFragment_ViewBinding(final WiredConnectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The ImageView.class argument types the found view, so it can be assigned to the ImageView
    // field.
    target.cameraModelImageView = ViewFinder.findRequiredViewAsType(source, R.id.cameraModelImageView, "field 'cameraModelImageView'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.noThanksTextView, "method 'doClickNoThanks'");
    noThanksView = view;
    view.setOnClickListener(
        new WiredConnectClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.continueTextView, "method 'doClickContinue'");
    continueView = view;
    view.setOnClickListener(
        new WiredConnectClickListener(target, 1));
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, because the local is still
    // needed to null the fragment's image view field.
    WiredConnectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraModelImageView = null;

    noThanksView.setOnClickListener(null);
    noThanksView = null;
    continueView.setOnClickListener(null);
    continueView = null;

  }
}
