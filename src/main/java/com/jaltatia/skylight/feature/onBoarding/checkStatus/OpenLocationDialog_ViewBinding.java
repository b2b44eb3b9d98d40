/*
 * Attaches a click listener, built with the dialog and index 13, to the right button and keeps
 * that button so unbind can detach it. findRequiredView throws if the button id is missing from
 * the layout. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.onBoarding.checkStatus;

import android.view.View;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

public class OpenLocationDialog_ViewBinding implements Unbinder {
  public OpenLocationDialog target;

  public View rightButtonView;

  @UiThread
  public OpenLocationDialog_ViewBinding(final OpenLocationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'continueOnClick'");
    rightButtonView = view;
    view.setOnClickListener(new ActionClickListener(target, 13));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
