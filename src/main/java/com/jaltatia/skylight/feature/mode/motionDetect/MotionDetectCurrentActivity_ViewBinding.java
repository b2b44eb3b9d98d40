/*
 * Binds the motion detection screen's views into the activity's fields and wires the detection
 * zone's click, in the ButterKnife style. The constructor looks up each view by id and stores it
 * on the target, failing fast through Utils if a required view is missing. It also keeps the zone
 * view in its own field, so unbind can remove the click listener after clearing the target's
 * fields.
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
import com.jaltatia.widget.loading.LoadingView;

import app.listeners.ActionClickListener;

public class MotionDetectCurrentActivity_ViewBinding implements Unbinder {
  public MotionDetectCurrentActivity target;

  /**
   * Holds the clicked view separately, because unbind nulls target.mDetectZoneLayout before it
   * removes the listener.
   */
  public View detectZoneLayout;

  @UiThread
  public MotionDetectCurrentActivity_ViewBinding(final MotionDetectCurrentActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the view is absent or of the
    // wrong type.
    target.mDetectZoneHintTv = Utils.findRequiredViewAsType(source, R.id.motion_detect_zone_hint, "field 'mDetectZoneHintTv'", TextView.class);
    target.mDetectZoneHintTv1 = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_zone_hint1, "field 'mDetectZoneHintTv1'"), R.id.motion_detect_zone_hint1, "field 'mDetectZoneHintTv1'", TextView.class);
    target.mDetectionGridView = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_zone_grid_view, "field 'mDetectionGridView'"), R.id.motion_detect_zone_grid_view, "field 'mDetectionGridView'", DetectionGridView.class);
    view = Utils.findRequiredView(source, R.id.motion_detect_zone_frame_layout, "field 'mDetectZoneLayout' and method 'editDetectZone'");
    target.mDetectZoneLayout = view;
    detectZoneLayout = view;
    // Clicks go through ActionClickListener with the target and id 1, not through a direct method
    // reference.
    view.setOnClickListener(new ActionClickListener(target, 1));
    target.motionTrackingCb = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_tracking_cb, "field 'motionTrackingCb'"), R.id.motion_detect_motion_tracking_cb, "field 'motionTrackingCb'", CheckBox.class);
    target.sensitivityRg = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_rg, "field 'sensitivityRg'"), R.id.motion_detect_motion_sensitivity_rg, "field 'sensitivityRg'", RadioGroup.class);
    target.sensitivityHighButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_high, "field 'sensitivityHighButton'"), R.id.motion_detect_motion_sensitivity_high, "field 'sensitivityHighButton'", RadioButton.class);
    target.sensitivityNormalButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_normal, "field 'sensitivityNormalButton'"), R.id.motion_detect_motion_sensitivity_normal, "field 'sensitivityNormalButton'", RadioButton.class);
    target.sensitivityLowButton = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_sensitivity_low, "field 'sensitivityLowButton'"), R.id.motion_detect_motion_sensitivity_low, "field 'sensitivityLowButton'", RadioButton.class);
    target.sensitivityLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_sensitivity_layout, "field 'sensitivityLayout'"), R.id.motion_detect_sensitivity_layout, "field 'sensitivityLayout'", LinearLayout.class);
    target.motionTrackingLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_motion_tracking_layout, "field 'motionTrackingLayout'"), R.id.motion_detect_motion_tracking_layout, "field 'motionTrackingLayout'", LinearLayout.class);
    target.normalLayout = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_normal_layout, "field 'normalLayout'"), R.id.motion_detect_normal_layout, "field 'normalLayout'", LinearLayout.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.motion_detect_loading_view, "field 'loadingView'"), R.id.motion_detect_loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public final void unbind() {
    MotionDetectCurrentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer refers to the activity once unbind
    // returns.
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
    target.loadingView = null;

    // Removes the listener, which holds the activity, from the view before the reference is
    // dropped.
    detectZoneLayout.setOnClickListener(null);
    detectZoneLayout = null;
  }
}
