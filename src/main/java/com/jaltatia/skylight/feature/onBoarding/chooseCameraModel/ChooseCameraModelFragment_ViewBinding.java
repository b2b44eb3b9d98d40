/*
 * Binds ChooseCameraModelFragment's three view fields and two click handlers to views found in a
 * source view, and undoes this in unbind. Each id is looked up as a required view and cast to the
 * field's type. The description string names the field or method that an error message would refer
 * to. Each click goes through a DebouncingOnClickListener that calls the fragment method. The
 * clickable views are kept so unbind can clear their listeners.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class ChooseCameraModelFragment_ViewBinding implements Unbinder {
  public ChooseCameraModelFragment target;

  public View preConfigureView;

  public View moreOptionView;

  @UiThread
  public ChooseCameraModelFragment_ViewBinding(final ChooseCameraModelFragment target,
      View source) {
    this.target = target;

    View view;
    // preConfigure is both a field and a click target, so one lookup serves both.
    view = ViewFinder.findRequiredView(source, R.id.preConfigure, "field 'preConfigure' and method 'doClickPreConfigure'");
    target.preConfigure = ViewFinder.castView(view, R.id.preConfigure, "field 'preConfigure'", LinearLayout.class);
    preConfigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickPreConfigure();
      }
    });
    target.deviceCountTextView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.deviceCountTextView, "field 'deviceCountTextView'"), R.id.deviceCountTextView, "field 'deviceCountTextView'", TextView.class);
    target.chooseCameraListView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.chooseCameraListView, "field 'chooseCameraListView'"), R.id.chooseCameraListView, "field 'chooseCameraListView'", RecyclerView.class);
    view = ViewFinder.findRequiredView(source, R.id.moreOptionBtn, "method 'doClickMoreOption'");
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickMoreOption();
      }
    });
  }

  @Override
  public final void unbind() {
    ChooseCameraModelFragment target = this.target;
    // A second unbind throws, because the first one nulls target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.preConfigure = null;
    target.deviceCountTextView = null;
    target.chooseCameraListView = null;

    preConfigureView.setOnClickListener(null);
    preConfigureView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
  }
}
