/*
 * Binds the found-camera fragment's image view field and attaches a click listener, built from the
 * fragment and a numeric code, to the next button. unbind clears both.
 */
package com.jaltatia.skylight.feature.onBoarding.oneCameraFound;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class OneCameraFoundFragment_ViewBinding implements Unbinder {

  public OneCameraFoundFragment target;
  public View nextButton;

  @UiThread
  public OneCameraFoundFragment_ViewBinding(OneCameraFoundFragment target, View source) {
    this.target = target;

    // The view is stored, already typed as ImageView, straight into the fragment's field, which
    // initData later sets an image on.
    target.bindingCameraImageView = ViewFinder.findRequiredViewAsType(source, R.id.bindingCameraImageView, "field 'bindingCameraImageView'", ImageView.class);
    nextButton = ViewFinder.findRequiredView(source, R.id.actionNextBtn, "method 'doNextStep'");
    nextButton.setOnClickListener(new ActionClickListener(target, 8));
  }

  @Override
  public final void unbind() {
    OneCameraFoundFragment target = this.target;
    // Copying target into a local lets unbind clear this.target first and still null the
    // fragment's field afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingCameraImageView = null;
    this.nextButton.setOnClickListener(null);
    this.nextButton = null;
  }
}
