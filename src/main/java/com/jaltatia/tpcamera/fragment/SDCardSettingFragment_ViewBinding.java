/*
 * Binds an SDCardSettingFragment to sixteen views of its layout and releases them later, following
 * the Butter Knife Unbinder contract. The constructor looks each view up in source by id and
 * stores it in the target's field. unbind nulls those fields and then the stored target, so the
 * fragment holds no views after teardown and a second unbind throws.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class SDCardSettingFragment_ViewBinding<T extends SDCardSettingFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public SDCardSettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup fails with an exception naming the quoted field if the id is absent from source or
    // the view is not of the requested class, so every listed id must exist in the layout.
    target.emailToggleButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emailToggleButton, "field 'emailToggleButton'", ToggleButton.class);
    target.emailTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.appToggleButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appToggleButton, "field 'appToggleButton'", ToggleButton.class);
    target.mEmailLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emailRelativeLayout, "field 'mEmailLayout'", RelativeLayout.class);
    target.deviceDetailTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.deviceDetailTv, "field 'deviceDetailTextView'", TextView.class);
    // This and the other plain findRequiredView lookups keep the view as a View without a type
    // check, so the fragment can only use View methods on them without its own cast.
    target.motionDetectionLayout = butterknife.internal.Utils.findRequiredView(source, R.id.motion_detection_layout, "field 'motionDetectionLayout'");
    target.soundDetectionLayout = butterknife.internal.Utils.findRequiredView(source, R.id.sound_detection_layout, "field 'soundDetectionLayout'");
    target.scheduleLayout = butterknife.internal.Utils.findRequiredView(source, R.id.schedule_layout, "field 'scheduleLayout'");
    target.motionDetectionStateText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.motion_detection_state_text, "field 'motionDetectionStateText'", TextView.class);
    target.soundDetectionStateText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sound_detection_state_text, "field 'soundDetectionStateText'", TextView.class);
    target.scheduleStateText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.schedule_state_text, "field 'scheduleStateText'", TextView.class);
    target.loadingView = butterknife.internal.Utils.findRequiredView(source, R.id.sd_setting_loading_view, "field 'loadingView'");
    target.mdStorageLayout = butterknife.internal.Utils.findRequiredView(source, R.id.md_storage_layout, "field 'mdStorageLayout'");
    target.curStorageWayText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.storage_way, "field 'curStorageWayText'", TextView.class);
    target.mdStorageHintText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.md_storage_hint, "field 'mdStorageHintText'", TextView.class);
    target.sdStatusImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sd_storage_status_image, "field 'sdStatusImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Must mirror the constructor field for field; a field left out here keeps its view alive
    // after unbind.
    target.emailToggleButton = null;
    target.emailTextView = null;
    target.appToggleButton = null;
    target.mEmailLayout = null;
    target.deviceDetailTextView = null;
    target.motionDetectionLayout = null;
    target.soundDetectionLayout = null;
    target.scheduleLayout = null;
    target.motionDetectionStateText = null;
    target.soundDetectionStateText = null;
    target.scheduleStateText = null;
    target.loadingView = null;
    target.mdStorageLayout = null;
    target.curStorageWayText = null;
    target.mdStorageHintText = null;
    target.sdStatusImage = null;

    // Last step, so the guard above sees the cleared state on any later call.
    this.target = null;
  }
}
