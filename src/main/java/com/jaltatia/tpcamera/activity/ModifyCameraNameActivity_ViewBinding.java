/*
 * Binds the six views for ModifyCameraNameActivity through ButterKnife: the constructor finds each
 * id in the source view and assigns it to the matching target field, checking its class. unbind
 * sets those six fields to null and then clears the target reference. A missing or wrongly typed
 * view makes the constructor throw, with the quoted field name in the message, so the ids and
 * types must match the @BindView annotations in the activity.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.springbackScrollview.SpringbackScrollview;

public class ModifyCameraNameActivity_ViewBinding<T extends ModifyCameraNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyCameraNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.modifyname_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mModifyCamName = Utils.findRequiredViewAsType(source, R.id.editText_modify_cam_name, "field 'mModifyCamName'", EditText.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_modifyname_back, "field 'mBtnBack'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mBtnDone'", TextView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollview'", SpringbackScrollview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mModifyCamName = null;
    target.mBtnBack = null;
    target.mTitleTextView = null;
    target.mBtnDone = null;
    target.mScrollview = null;

    this.target = null;
  }
}
