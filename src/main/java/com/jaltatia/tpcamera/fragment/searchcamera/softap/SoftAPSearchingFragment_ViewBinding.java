/*
 * Connects SoftAPSearchingFragment to its layout through ButterKnife. The constructor looks up
 * each of the seven views by id in the inflated source view and stores it in the matching
 * package-private field, and unbind clears them. The target is kept so unbind can null the same
 * fields, and the type parameter lets subclasses of the fragment reuse this binder.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.CircleLoadingView;

public class SoftAPSearchingFragment_ViewBinding<T extends SoftAPSearchingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPSearchingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rly_softap_search_result_root, "field 'mViewRoot'", ViewGroup.class);
    target.mRlyToolBar = Utils.findRequiredViewAsType(source, R.id.rly_search_device_toolbar, "field 'mRlyToolBar'", RelativeLayout.class);
    target.mImgDetail = Utils.findRequiredViewAsType(source, R.id.iv_search_device_detail, "field 'mImgDetail'", ImageView.class);
    target.mCircleLoadingView = Utils.findRequiredViewAsType(source, R.id.circle_loadingview, "field 'mCircleLoadingView'", CircleLoadingView.class);
    target.mSearchAgainBtn = Utils.findRequiredViewAsType(source, R.id.btn_search_device_again, "field 'mSearchAgainBtn'", Button.class);
    target.mLlyEmpty = Utils.findRequiredViewAsType(source, R.id.lly_search_result_empty, "field 'mLlyEmpty'", RelativeLayout.class);
    target.mRlyResult = Utils.findRequiredViewAsType(source, R.id.rly_search_result_done, "field 'mRlyResult'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views.
    target.mViewRoot = null;
    target.mRlyToolBar = null;
    target.mImgDetail = null;
    target.mCircleLoadingView = null;
    target.mSearchAgainBtn = null;
    target.mLlyEmpty = null;
    target.mRlyResult = null;

    this.target = null;
  }
}
