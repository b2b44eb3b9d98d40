/*
 * Connects each view field of SignUpActivity to the view with the matching id under a given root,
 * and clears those fields again on unbind. The constructor looks up every id and casts it to the
 * field's declared type, so a missing id or a wrong widget type fails during construction with a
 * message naming the field. unbind can run once. It nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.signUp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;

import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings were already cleared.
   */
  public SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // This call looks up and casts in one step. The lines below split the same work into
    // findRequiredView and castView, and both paths throw when the id is absent.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.sign_up_root_view, "field 'rootView'", LinearLayout.class);
    // The quoted text names the field in the exception message, so a failed bind points to the
    // field in the activity.
    target.bottomPartRL = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_bottm_part, "field 'bottomPartRL'"), R.id.sign_up_bottm_part, "field 'bottomPartRL'", LinearLayout.class);
    target.emailEt = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_email, "field 'emailEt'"), R.id.sign_up_email, "field 'emailEt'", MultiOperationInputLayout.class);
    target.pwdEt = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_pwd, "field 'pwdEt'"), R.id.sign_up_pwd, "field 'pwdEt'", MultiOperationInputLayout.class);
    target.nameEt = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_name, "field 'nameEt'"), R.id.sign_up_name, "field 'nameEt'", MultiOperationInputLayout.class);
    target.goOnButton = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_go_on_btn, "field 'goOnButton'"), R.id.sign_up_go_on_btn, "field 'goOnButton'", ImageButton.class);
    target.errorBar = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_error_bar, "field 'errorBar'"), R.id.sign_up_error_bar, "field 'errorBar'", ErrorBar.class);
    target.termsOfServiceTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_terms_of_service_txv, "field 'termsOfServiceTxv'"), R.id.sign_up_terms_of_service_txv, "field 'termsOfServiceTxv'", TextView.class);
    target.privacyPolicyTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_privacy_policy_txv, "field 'privacyPolicyTxv'"), R.id.sign_up_privacy_policy_txv, "field 'privacyPolicyTxv'", TextView.class);
    target.abovePartRrl = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_above_part_rrl, "field 'abovePartRrl'"), R.id.sign_up_above_part_rrl, "field 'abovePartRrl'", RelativeLayout.class);
    target.softKeyBoardStatusView = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_key_board_listener, "field 'softKeyBoardStatusView'"), R.id.sign_up_key_board_listener, "field 'softKeyBoardStatusView'", SoftKeyboardStatusView.class);
    target.input_ll = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_input_linearlayout, "field 'input_ll'"), R.id.sign_up_input_linearlayout, "field 'input_ll'", LinearLayout.class);
    target.titleTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_title, "field 'titleTxv'"), R.id.sign_up_title, "field 'titleTxv'", TextView.class);
    target.hintTxv = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_hint_email, "field 'hintTxv'"), R.id.sign_up_hint_email, "field 'hintTxv'", TextView.class);
    target.scrollView = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_scroll_view, "field 'scrollView'"), R.id.sign_up_scroll_view, "field 'scrollView'", ScrollView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_loading_view, "field 'loadingView'"), R.id.sign_up_loading_view, "field 'loadingView'", LoadingView.class);
    target.goBackBtn = Utils.castView(Utils.findRequiredView(source, R.id.sign_up_go_back_btn, "field 'goBackBtn'"), R.id.sign_up_go_back_btn, "field 'goBackBtn'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    // A local copy keeps a reference for clearing the fields after this.target is set to null.
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    // Every bound field is set to null, so the activity must not touch these views after unbind.
    target.rootView = null;
    target.bottomPartRL = null;
    target.emailEt = null;
    target.pwdEt = null;
    target.nameEt = null;
    target.goOnButton = null;
    target.errorBar = null;
    target.termsOfServiceTxv = null;
    target.privacyPolicyTxv = null;
    target.abovePartRrl = null;
    target.softKeyBoardStatusView = null;
    target.input_ll = null;
    target.titleTxv = null;
    target.hintTxv = null;
    target.scrollView = null;
    target.loadingView = null;
    target.goBackBtn = null;
  }
}
