/*
 * Binds a RemotelDeviceFragment to seven views of its layout and releases them again, following
 * the Butter Knife Unbinder contract. The constructor fills the target's fields from source by id,
 * and unbind nulls the same fields and then drops the target, so only one unbind per instance
 * succeeds.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class RemotelDeviceFragment_ViewBinding<T extends RemotelDeviceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RemotelDeviceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the quoted field.
    target.mRootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.remotedevice_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mBtnMoreDev = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_add_new_camera, "field 'mBtnMoreDev'", Button.class);
    // mViewEmpty is typed only as View, so no cast is checked for it.
    target.mViewEmpty = butterknife.internal.Utils.findRequiredView(source, R.id.no_devices_panel, "field 'mViewEmpty'");
    target.mNoNetworkLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_network_panel, "field 'mNoNetworkLayout'", RelativeLayout.class);
    target.mMeImageBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageButton_me, "field 'mMeImageBtn'", ImageButton.class);
    target.mNewDeviceImageBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageButton_newDevice, "field 'mNewDeviceImageBtn'", ImageButton.class);
    target.mNewAppView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_app_image, "field 'mNewAppView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mBtnMoreDev = null;
    target.mViewEmpty = null;
    target.mNoNetworkLayout = null;
    target.mMeImageBtn = null;
    target.mNewDeviceImageBtn = null;
    target.mNewAppView = null;

    // Done after the fields so the guard stays accurate.
    this.target = null;
  }
}
