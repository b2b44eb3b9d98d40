/*
 * Binds ConnectRouterTipsFragment's views. The constructor looks up the router image and the
 * search button in the inflated source view, and unbind clears both. unbind may run once per
 * binding: a second call finds target already null and throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.onBoarding.connectRouter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class ConnectRouterTipsFragment_ViewBinding implements Unbinder {
  public ConnectRouterTipsFragment target;

  public View actionSearchBtnView;

  @UiThread
  public ConnectRouterTipsFragment_ViewBinding(final ConnectRouterTipsFragment target,
      View source) {
    this.target = target;

    View view;
    target.pluginRouterImageView = ViewFinder.findRequiredViewAsType(source, R.id.pluginRouterImageView, "field 'pluginRouterImageView'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.actionSearchBtn, "method 'doSearchStep'");
    actionSearchBtnView = view;
    // The description string ties this button to doSearchStep. The click is delivered through an
    // ActionClickListener built with the fragment.
    view.setOnClickListener(new ActionClickListener(target, 18));
  }

  @Override
  public final void unbind() {
    ConnectRouterTipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pluginRouterImageView = null;

    actionSearchBtnView.setOnClickListener(null);
    actionSearchBtnView = null;
  }
}
