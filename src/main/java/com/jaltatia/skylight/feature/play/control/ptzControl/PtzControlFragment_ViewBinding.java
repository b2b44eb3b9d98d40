/*
 * Attaches PtzControlFragment to its layout. The constructor finds each required view by id, fills
 * the fragment's four view fields, and gives seven views a PtzClickListener made from the fragment
 * and an index from 0 to 6. The lookup texts name the field or method behind each view. unbind may
 * run only once: it clears the fragment fields and every listener, and throws if called again.
 */
package com.jaltatia.skylight.feature.play.control.ptzControl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import app.play.ptz.PtzClickListener;

public class PtzControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a finished unbind.
   */
  public PtzControlFragment target;

  /**
   * These fields exist only so unbind can reach the clickable views and remove their listeners.
   */
  public View editPreSettingView;

  public View horizontalCruiseView;

  public View verticalCruiseView;

  public View backToOriginView;

  public View stopPtzView;

  public View showPreSettingView;

  public View closePreSettingView;

  @UiThread
  public PtzControlFragment_ViewBinding(final PtzControlFragment target, View source) {
    this.target = target;

    View view;
    target.mPreSettingLayout = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_layout, "field 'mPreSettingLayout'");
    target.recyclerView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_recycler_view, "field 'recyclerView'"), R.id.ptz_control_pre_setting_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves the edit label both as a field and as a click target.
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_edit_tv, "field 'mEditPreSettingTv' and method 'editPtzPreSetting'");
    target.mEditPreSettingTv = ViewFinder.castView(view, R.id.ptz_control_pre_setting_edit_tv, "field 'mEditPreSettingTv'", TextView.class);
    editPreSettingView = view;
    // Indices follow the lookup texts: 0 edit, then horizontalCruise, verticalCruise,
    // backToOrigin, stopPtz, showPtzPreSetting and closePtzPreSetting as 1 to 6.
    view.setOnClickListener(new PtzClickListener(target, 0));
    target.mPtzControlLayout = ViewFinder.findRequiredView(source, R.id.ptz_control_layout, "field 'mPtzControlLayout'");
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_horizontal_cruise_btn, "method 'horizontalCruise'");
    horizontalCruiseView = view;
    view.setOnClickListener(new PtzClickListener(target, 1));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_vertical_cruise_btn, "method 'verticalCruise'");
    verticalCruiseView = view;
    view.setOnClickListener(new PtzClickListener(target, 2));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_back_to_origin_btn, "method 'backToOrigin'");
    backToOriginView = view;
    view.setOnClickListener(new PtzClickListener(target, 3));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_stop_ptz_btn, "method 'stopPtz'");
    stopPtzView = view;
    view.setOnClickListener(new PtzClickListener(target, 4));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_btn, "method 'showPtzPreSetting'");
    showPreSettingView = view;
    view.setOnClickListener(new PtzClickListener(target, 5));
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_pre_setting_close_btn, "method 'closePtzPreSetting'");
    closePreSettingView = view;
    view.setOnClickListener(new PtzClickListener(target, 6));
  }

  @Override
  public final void unbind() {
    PtzControlFragment target = this.target;
    // Reading target into a local first keeps the null check and the clearing on one reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreSettingLayout = null;
    target.recyclerView = null;
    target.mEditPreSettingTv = null;
    target.mPtzControlLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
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
