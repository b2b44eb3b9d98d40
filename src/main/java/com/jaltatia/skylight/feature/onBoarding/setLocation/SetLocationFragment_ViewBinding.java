/*
 * Binds SetLocationFragment's views by id into its fields, wires clicks on the next-step layout,
 * and clears all of them on unbind. The next-step view is also kept here, so its listener can
 * still be removed after the fragment's field is cleared. unbind works once: the target is nulled
 * first, so a second call throws.
 */
package com.jaltatia.skylight.feature.onBoarding.setLocation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

import app.listeners.ActionClickListener;

public class SetLocationFragment_ViewBinding implements Unbinder {
  public SetLocationFragment target;

  public View nextStepView;

  @UiThread
  public SetLocationFragment_ViewBinding(final SetLocationFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_set_location_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = ViewFinder.findRequiredView(source, R.id.fragment_set_location_next_layout, "field 'nextStepBtn' and method 'doNextStep'");
    target.nextStepBtn = view;
    nextStepView = view;
    // Clicks go through ActionClickListener, built with the fragment; the description string above
    // names doNextStep as the handler.
    view.setOnClickListener(new ActionClickListener(target, 22));
    target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.fragment_set_location_loading_view, "field 'mLoadingView'"), R.id.fragment_set_location_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mErrorBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.fragment_set_location_error_bar, "field 'mErrorBar'"), R.id.fragment_set_location_error_bar, "field 'mErrorBar'", ErrorBar.class);
  }

  @Override
  public final void unbind() {
    SetLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nextStepBtn = null;
    target.mLoadingView = null;
    target.mErrorBar = null;

    // Uses the saved view, because target.nextStepBtn was already nulled above.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
