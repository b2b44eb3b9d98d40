/*
 * Connects FullScreenPtzControlFragment to its inflated layout. The constructor looks up each
 * required view by id, stores the four views the fragment keeps in its fields, and gives seven
 * views a FullScreenPtzClickListener built from the fragment and an index from 0 to 6. The text
 * passed with each lookup names the field or method that view serves. unbind undoes this once: it
 * nulls the fragment's fields and removes every click listener, so the views stop holding the
 * fragment; a second call throws.
 */
package com.jaltatia.skylight.feature.play.control.ptzControl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import app.play.ptz.FullScreenPtzClickListener;

import binding.ViewFinder;

public class FullScreenPtzControlFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  public FullScreenPtzControlFragment target;

  /**
   * The clickable views are kept in fields only so unbind can remove their listeners.
   */
  public View editPreSettingView;

  public View horizontalCruiseView;

  public View verticalCruiseView;

  public View backToOriginView;

  public View stopPtzView;

  public View showPreSettingView;

  public View closePreSettingView;

  @UiThread
  public FullScreenPtzControlFragment_ViewBinding(final FullScreenPtzControlFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPreSettingLayout = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_layout, "field 'mPreSettingLayout'");
    target.recyclerView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_recycler_view, "field 'recyclerView'"), R.id.ptz_control_pre_setting_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The edit label is both a bound field and a click target, so one lookup serves both.
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_edit_tv, "field 'mEditPreSettingTv' and method 'editPtzPreSetting'");
    target.mEditPreSettingTv = ViewFinder.castView(view, R.id.ptz_control_pre_setting_edit_tv, "field 'mEditPreSettingTv'", TextView.class);
    editPreSettingView = view;
    // Index 0 goes with the edit label; by the lookup texts, indices 1 to 6 pair with
    // horizontalCruise, verticalCruise, backToOrigin, stopPtz, showPtzPreSetting and
    // closePtzPreSetting in turn.
    view.setOnClickListener(new FullScreenPtzClickListener(target, 0));
    target.mPtzControlLayout = ViewFinder.findRequiredView(source, R.id.ptz_control_layout, "field 'mPtzControlLayout'");
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_horizontal_cruise_btn, "method 'horizontalCruise'");
    horizontalCruiseView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 1));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_vertical_cruise_btn, "method 'verticalCruise'");
    verticalCruiseView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 2));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_back_to_origin_btn, "method 'backToOrigin'");
    backToOriginView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 3));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_stop_ptz_btn, "method 'stopPtz'");
    stopPtzView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 4));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_btn, "method 'showPtzPreSetting'");
    showPreSettingView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 5));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_close_btn, "method 'closePtzPreSetting'");
    closePreSettingView = view;
    view.setOnClickListener(new FullScreenPtzClickListener(target, 6));
  }

  @Override
  public final void unbind() {
    FullScreenPtzControlFragment target = this.target;
    // target is copied to a local first, so the check and the clearing below work on the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreSettingLayout = null;
    target.recyclerView = null;
    target.mEditPreSettingTv = null;
    target.mPtzControlLayout = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the fragment.
    editPreSettingView.setOnClickListener(null);
    editPreSettingView = null;
    horizontalCruiseView.setOnClickListener(null);
    horizontalCruiseView = null;
    verticalCruiseView.setOnClickListener(null);
    verticalCruiseView = null;
    backToOriginView.setOnClickListener(null);
    backToOriginView = null;
    stopPtzView.setOnClickListener(null);
    stopPtzView = null;
    showPreSettingView.setOnClickListener(null);
    showPreSettingView = null;
    closePreSettingView.setOnClickListener(null);
    closePreSettingView = null;
  }
}
