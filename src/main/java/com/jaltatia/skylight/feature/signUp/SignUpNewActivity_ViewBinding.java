/*
 * Butterknife binding for SignUpNewActivity. The constructor looks up each annotated view in the
 * inflated layout and assigns it to the activity's fields, and unbind clears them again. The
 * target reference is the only state and shows whether the bindings are still live.
 */
package com.jaltatia.skylight.feature.signUp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;

public class SignUpNewActivity_ViewBinding implements Unbinder {
  public SignUpNewActivity target;

  @UiThread
  public SignUpNewActivity_ViewBinding(SignUpNewActivity target, View source) {
    // Each lookup throws IllegalStateException naming the field if the id is absent from the
    // layout or the view has another type. A layout change therefore fails at bind time instead of
    // later in activity code.
    this.target = target;

    target.emailEt = Utils.findRequiredViewAsType(source, R.id.sign_up_email, "field 'emailEt'", MultiOperationInputLayout.class);
    target.locationEt = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_location, "field 'locationEt'"), R.id.sign_up_location, "field 'locationEt'", LinearLayout.class);
    target.locationTv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_location_text, "field 'locationTv'"), R.id.sign_up_location_text, "field 'locationTv'", TextView.class);
    target.goOnButton = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_go_on_btn, "field 'goOnButton'"), R.id.sign_up_go_on_btn, "field 'goOnButton'", ImageButton.class);
    target.errorBar = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_error_bar, "field 'errorBar'"), R.id.sign_up_error_bar, "field 'errorBar'", ErrorBar.class);
    target.softKeyBoardStatusView = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_key_board_listener, "field 'softKeyBoardStatusView'"), R.id.sign_up_key_board_listener, "field 'softKeyBoardStatusView'", SoftKeyboardStatusView.class);
    target.input_ll = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_input_linearlayout, "field 'input_ll'"), R.id.sign_up_input_linearlayout, "field 'input_ll'", LinearLayout.class);
    target.titleTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_title, "field 'titleTxv'"), R.id.sign_up_title, "field 'titleTxv'", TextView.class);
    target.hintTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_hint_email, "field 'hintTxv'"), R.id.sign_up_hint_email, "field 'hintTxv'", TextView.class);
    target.goBackBtn = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_go_back_btn, "field 'goBackBtn'"), R.id.sign_up_go_back_btn, "field 'goBackBtn'", ImageButton.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_loading_view, "field 'loadingView'"), R.id.sign_up_loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public final void unbind() {
    SignUpNewActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity reads null, so activity code must not touch
    // the views once unbound.
    target.emailEt = null;
    target.locationEt = null;
    target.locationTv = null;
    target.goOnButton = null;
    target.errorBar = null;
    target.softKeyBoardStatusView = null;
    target.input_ll = null;
    target.titleTxv = null;
    target.hintTxv = null;
    target.goBackBtn = null;
    target.loadingView = null;
  }
}
