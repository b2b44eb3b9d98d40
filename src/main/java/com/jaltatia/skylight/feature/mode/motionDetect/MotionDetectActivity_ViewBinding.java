/*
 * Wires the views in activity_motion_detect to the fields of a MotionDetectActivity and later
 * clears them again. The constructor looks up each required id in the source view and casts it to
 * the field's type. It also puts a click listener on the detection-zone frame layout. unbind nulls
 * every field and removes that listener. It can run only once for each binding.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.detectArea.DetectionGridView;

import app.listeners.ActionClickListener;

public class MotionDetectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public MotionDetectActivity target;

  /**
   * Kept so that unbind can remove the click listener after target's own fields are nulled.
   */
  public View detectZoneLayoutView;

  @UiThread
  public MotionDetectActivity_ViewBinding(MotionDetectActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field if its id is missing from
    // source.
    target.mDetectZoneHintTv = Utils.findRequiredViewAsType(source, R.id.motion_detect_zone_hint, "field 'mDetectZoneHintTv'", TextView.class);
    target.mDetectZoneHintTv1 = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_zone_hint1, "field 'mDetectZoneHintTv1'"), R.id.motion_detect_zone_hint1, "field 'mDetectZoneHintTv1'", TextView.class);
    target.mDetectionGridView = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_zone_grid_view, "field 'mDetectionGridView'"), R.id.motion_detect_zone_grid_view, "field 'mDetectionGridView'", DetectionGridView.class);
    // The lookup message names both the field and editDetectZone, because this one view is both
    // bound and made clickable.
    View view = Utils.findRequiredView(source, R.id.motion_detect_zone_frame_layout, "field 'mDetectZoneLayout' and method 'editDetectZone'");
    target.mDetectZoneLayout = view;
    detectZoneLayoutView = view;
    // The listener gets the target activity and index 0.
    view.setOnClickListener(new ActionClickListener(target, 0));
    target.motionTrackingCb = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_tracking_cb, "field 'motionTrackingCb'"), R.id.motion_detect_motion_tracking_cb, "field 'motionTrackingCb'", CheckBox.class);
    target.sensitivityRg = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_rg, "field 'sensitivityRg'"), R.id.motion_detect_motion_sensitivity_rg, "field 'sensitivityRg'", RadioGroup.class);
    target.sensitivityHighButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_high, "field 'sensitivityHighButton'"), R.id.motion_detect_motion_sensitivity_high, "field 'sensitivityHighButton'", RadioButton.class);
    target.sensitivityNormalButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_normal, "field 'sensitivityNormalButton'"), R.id.motion_detect_motion_sensitivity_normal, "field 'sensitivityNormalButton'", RadioButton.class);
    target.sensitivityLowButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_low, "field 'sensitivityLowButton'"), R.id.motion_detect_motion_sensitivity_low, "field 'sensitivityLowButton'", RadioButton.class);
    target.sensitivityLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_sensitivity_layout, "field 'sensitivityLayout'"), R.id.motion_detect_sensitivity_layout, "field 'sensitivityLayout'", LinearLayout.class);
    target.motionTrackingLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_tracking_layout, "field 'motionTrackingLayout'"), R.id.motion_detect_motion_tracking_layout, "field 'motionTrackingLayout'", LinearLayout.class);
    target.normalLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_normal_layout, "field 'normalLayout'"), R.id.motion_detect_normal_layout, "field 'normalLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    MotionDetectActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before it clears the activity's fields.
    this.target = null;

    target.mDetectZoneHintTv = null;
    target.mDetectZoneHintTv1 = null;
    target.mDetectionGridView = null;
    target.mDetectZoneLayout = null;
    target.motionTrackingCb = null;
    target.sensitivityRg = null;
    target.sensitivityHighButton = null;
    target.sensitivityNormalButton = null;
    target.sensitivityLowButton = null;
    target.sensitivityLayout = null;
    target.motionTrackingLayout = null;
    target.normalLayout = null;

    // Removing the listener stops the view from keeping a listener that refers to the activity.
    detectZoneLayoutView.setOnClickListener(null);
    detectZoneLayoutView = null;
  }
}
