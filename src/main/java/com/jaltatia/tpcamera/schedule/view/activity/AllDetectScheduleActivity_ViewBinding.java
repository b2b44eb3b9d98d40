/*
 * Connects AllDetectScheduleActivity's view fields to its layout and later releases them. The
 * constructor looks up each view by id under source and stores it in the matching field, failing
 * if a view is missing or of the wrong type. unbind nulls those same fields and drops the target,
 * so it can succeed only once.
 */
package com.jaltatia.tpcamera.schedule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.SwipeListView;

public class AllDetectScheduleActivity_ViewBinding<T extends AllDetectScheduleActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public AllDetectScheduleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.addScheduleImageButton = Utils.findRequiredViewAsType(source, R.id.addScheduleImageButton, "field 'addScheduleImageButton'", ImageButton.class);
    target.scheduleListview = Utils.findRequiredViewAsType(source, R.id.scheduleListview, "field 'scheduleListview'", SwipeListView.class);
    // mLoadingProgressBar is declared as a plain View, so only presence is required and no type is
    // checked.
    target.mLoadingProgressBar = Utils.findRequiredView(source, R.id.rly_schedule_loading, "field 'mLoadingProgressBar'");
    target.noSchedulePanel = Utils.findRequiredViewAsType(source, R.id.no_schedule_panel, "field 'noSchedulePanel'", RelativeLayout.class);
    target.alwaysDetectSwitch = Utils.findRequiredViewAsType(source, R.id.scheduleAlwaysDetectToggleButton, "field 'alwaysDetectSwitch'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImageButton = null;
    target.addScheduleImageButton = null;
    target.scheduleListview = null;
    target.mLoadingProgressBar = null;
    target.noSchedulePanel = null;
    target.alwaysDetectSwitch = null;

    // Cleared last, after every field is nulled, so a repeated call hits the check above.
    this.target = null;
  }
}
