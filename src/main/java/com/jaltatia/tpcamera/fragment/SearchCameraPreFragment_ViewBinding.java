/*
 * Binds the three views of a SearchCameraPreFragment and releases them, following the Butter Knife
 * Unbinder contract. The constructor fills the fields from source by id, and unbind nulls them and
 * then the target, so it succeeds only once.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class SearchCameraPreFragment_ViewBinding<T extends SearchCameraPreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCameraPreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or of the wrong class.
    target.mViewRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rL_search_camera_pre_content, "field 'mViewRoot'", ViewGroup.class);
    target.mTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTop'", TextView.class);
    target.mSubmitButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_search_camera_pre_submit, "field 'mSubmitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.mTop = null;
    target.mSubmitButton = null;

    // Cleared last so the guard above sees it.
    this.target = null;
  }
}
