/*
 * Butter Knife binding for StorageSMBSettingActivity. The constructor looks up the two required
 * views into the activity's fields and wires the back button and the current-entry layout to
 * finishActivity and showCurSMBInfo through debouncing click listeners. It keeps those two views
 * so that unbind can detach their listeners, then clears every reference. A second unbind throws
 * IllegalStateException.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class StorageSMBSettingActivity_ViewBinding<T extends StorageSMBSettingActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View currentSmbLayoutView;

  @UiThread
  public StorageSMBSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the description string names the field or
    // method in the error.
    target.mCurSMBInfoText = Utils.findRequiredViewAsType(source, R.id.current_smb_info_text, "field 'mCurSMBInfoText'", TextView.class);
    target.mSMBListView = Utils.findRequiredViewAsType(source, R.id.storage_smb_list, "field 'mSMBListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.storage_smb_back_btn, "method 'finishActivity'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finishActivity(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_smb_layout, "method 'showCurSMBInfo'");
    currentSmbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showCurSMBInfo(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurSMBInfoText = null;
    target.mSMBListView = null;

    // Detaching the listeners before dropping the views stops later clicks from reaching a
    // finished activity through the captured target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    currentSmbLayoutView.setOnClickListener(null);
    currentSmbLayoutView = null;

    this.target = null;
  }
}
