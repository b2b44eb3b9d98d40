/*
 * Fills the success dialog's hintTv from the layout and gives the success button a
 * DialogClickListener with selector 10; unbind nulls both again.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class ModeSuccessDialogFragment_ViewBinding implements Unbinder {
  public ModeSuccessDialogFragment target;

  public View successBtnView;

  @UiThread
  public ModeSuccessDialogFragment_ViewBinding(final ModeSuccessDialogFragment target, View source) {
    this.target = target;

    View view;
    target.hintTv = ViewFinder.findRequiredViewAsType(source, R.id.mode_success_hint_tv, "field 'hintTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.mode_success_btn, "method 'onModeSuccessBtnClick'");
    successBtnView = view;
    view.setOnClickListener(new DialogClickListener(target, 10));
  }

  @Override
  public final void unbind() {
    // A local copy lets unbind clear the fragment's hintTv after this.target is nulled. The nulled
    // this.target is what the double-unbind check looks at.
    ModeSuccessDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTv = null;

    successBtnView.setOnClickListener(null);
    successBtnView = null;
  }
}
