/*
 * Binds the plug-in tips fragment's image view and next button, and attaches to the button a click
 * listener built from the fragment and a numeric code. unbind clears the fields and the listener.
 */
package com.jaltatia.skylight.feature.onBoarding.pluginDevice;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class PluginTipsFragment_ViewBinding implements Unbinder {

  public PluginTipsFragment target;
  public View nextButtonView;

  @UiThread
  public PluginTipsFragment_ViewBinding(PluginTipsFragment target, View source) {
    this.target = target;

    target.pluginCameraImageView = ViewFinder.findRequiredViewAsType(source, R.id.pluginCameraImageView, "field 'pluginCameraImageView'", ImageView.class);
    // One lookup serves both the button field and the click handler. The same view is cast for
    // actionNextBtn and kept as nextButtonView so unbind can detach its listener.
    View view = ViewFinder.findRequiredView(source, R.id.actionNextBtn, "field 'actionNextBtn' and method 'doNextStep'");
    target.actionNextBtn = ViewFinder.castView(view, R.id.actionNextBtn, "field 'actionNextBtn'", Button.class);
    this.nextButtonView = view;
    view.setOnClickListener(new ActionClickListener(target, 9));
  }

  @Override
  public final void unbind() {
    // The local copy lets the fragment's fields be nulled after this.target has been cleared.
    PluginTipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pluginCameraImageView = null;
    target.actionNextBtn = null;

    this.nextButtonView.setOnClickListener(null);
    this.nextButtonView = null;
  }
}
