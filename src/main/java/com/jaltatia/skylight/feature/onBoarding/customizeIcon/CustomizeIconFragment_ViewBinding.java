/*
 * Connects CustomizeIconFragment to its inflated layout. It finds the camera and album buttons as
 * required views, stores the camera button in the fragment's mTakePhotoBtn field, and gives both
 * buttons click listeners built with the fragment. unbind undoes all of this and works only once.
 */
package com.jaltatia.skylight.feature.onBoarding.customizeIcon;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import onBoarding.customizeIcon.handlers.CustomizeIconClickListener;

public class CustomizeIconFragment_ViewBinding implements Unbinder {
  public CustomizeIconFragment target;

  public View takePhotoView;

  public View albumView;

  @UiThread
  public CustomizeIconFragment_ViewBinding(final CustomizeIconFragment target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.fragment_customize_icon_camera_btn, "field 'mTakePhotoBtn' and method 'takePhoto'");
    target.mTakePhotoBtn = ViewFinder.castView(view, R.id.fragment_customize_icon_camera_btn, "field 'mTakePhotoBtn'", Button.class);
    takePhotoView = view;
    // Each button gets its own listener instance with a distinct index: 0 for the camera button
    // and 1 for the album button.
    view.setOnClickListener(new CustomizeIconClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.fragment_customize_icon_album_btn, "method 'selectPhoto'");
    albumView = view;
    view.setOnClickListener(new CustomizeIconClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    CustomizeIconFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTakePhotoBtn = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
