/*
 * Shows a success dialog that cannot be cancelled and whose hint text is the
 * mode_active_success_detail format filled with a mode name. It notifies an optional listener when
 * its button is tapped.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ModeSuccessDialogFragment extends TPDialogFragment {

  @BindView(R.id.mode_success_hint_tv)
  TextView hintTv;

  public ModeSuccessBtnClickListener listener;

  public String mode;

  public void setMode(String mode) {
    // Once the fragment is added, the bound hintTv is updated at once. Before that, only the mode
    // field is set and initViews formats it later; on the added path the field is not refreshed.
    if (isAdded()) {
      String detailFormat = getResources().getString(R.string.mode_active_success_detail);
      String text = String.format(detailFormat, mode);
      hintTv.setText(text);
    } else {
      this.mode = mode;
    }
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.dialog_mode_set_success, parent);
  }

  @Override
  public final void initData() {

  }

  @Override
  public final void initViews() {
    String detailFormat = getResources().getString(R.string.mode_active_success_detail);
    String text = String.format(detailFormat, mode);
    hintTv.setText(text);
    // With both of these off, neither an outside touch nor back closes the dialog, so the button
    // is the only way to leave it.
    getDialog().setCanceledOnTouchOutside(false);
    setCancelable(false);
  }

  @OnClick(R.id.mode_success_btn)
  public void onModeSuccessBtnClick() {
    dismissAllowingStateLoss();
    if (listener != null) {
      this.listener.onModeSuccessClick();
    }
  }

  public void setListener(ModeSuccessBtnClickListener listener) {
    this.listener = listener;
  }

  public interface ModeSuccessBtnClickListener {
    void onModeSuccessClick();
  }
}
