/*
 * Binds the storage status screen: the constructor assigns the four text view fields and attaches
 * a click listener to the back button that calls finishActivity. unbind nulls those fields,
 * removes that listener and forgets the target. A second unbind throws IllegalStateException.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SMBInfoActivity_ViewBinding<T extends SMBInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener; the activity has no field for this button.
   */
  private View backButtonView;

  @UiThread
  public SMBInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCurSMBText = Utils.findRequiredViewAsType(source, R.id.current_smb_text, "field 'mCurSMBText'", TextView.class);
    target.mSMBTotalStorageText = Utils.findRequiredViewAsType(source, R.id.storage_smb_total_text, "field 'mSMBTotalStorageText'", TextView.class);
    target.mSMBAvailableStorageText = Utils.findRequiredViewAsType(source, R.id.storage_smb_available_text, "field 'mSMBAvailableStorageText'", TextView.class);
    target.mSMBStatusText = Utils.findRequiredViewAsType(source, R.id.storage_smb_status_text, "field 'mSMBStatusText'", TextView.class);
    // findRequiredView throws if the back button id is missing; the text names the bound method
    // for that error message.
    backButtonView = Utils.findRequiredView(source, R.id.storage_smb_back_btn, "method 'finishActivity'");
    // The debouncing listener drops clicks that come too close after an accepted click, so a quick
    // double tap does not finish twice.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.finishActivity(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurSMBText = null;
    target.mSMBTotalStorageText = null;
    target.mSMBAvailableStorageText = null;
    target.mSMBStatusText = null;

    // Detaching the listener stops it from referring to the target after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
