/*
 * Shows the no-camera dialog inflated from dialog_no_camera. Cancel only dismisses it, while
 * go-to-setup dismisses it and then notifies the optional NoCamDialogListener.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ModeNoCameraDialogFragment extends TPDialogFragment {
  public NoCamDialogListener listener;

  public interface NoCamDialogListener {
    void onSetUpClick();
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.dialog_no_camera, parent);
  }

  @Override
  public final void initData() {

  }

  @Override
  public final void initViews() {

  }

  /**
   * These handlers carry no view ids; ModeNoCameraDialogFragment_ViewBinding attaches them to
   * their views by id.
   */
  @OnClick
  public void onCancelClick() {
    dismissAllowingStateLoss();
  }

  public void setListener(NoCamDialogListener listener) {
    this.listener = listener;
  }

  @OnClick
  public void onGoToSetUpClick() {
    dismissAllowingStateLoss();
    // The listener stays null until setListener is called, and in that case the dialog just
    // closes.
    if (this.listener != null) {
      this.listener.onSetUpClick();
    }
  }
}
