/*
 * Binds the password sign-up screen's views into a SignUpPswActivity and later releases them. The
 * constructor looks up each view by resource id under the given root, casts it to its widget type
 * and stores it in the activity's fields. It also puts focus listeners on the password and
 * confirmation edit views, and keeps those two views so unbind can detach them. unbind runs once
 * after construction: it clears the activity fields and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.signUp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;

import binding.ViewFinder;
import focuslisteners.PswFocusChangeListener;

public class SignUpPswActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can remove the focus listener set on this view in the constructor.
     */
    public View confirmPswEditView;
    /**
     * Activity that receives the bindings; set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    public SignUpPswActivity target;
    public View pswEditView;

    @UiThread
    public SignUpPswActivity_ViewBinding(SignUpPswActivity target, View view) {
        this.target = target;
        target.softKeyBoardStatusView = ViewFinder.findRequiredViewAsType(view, R.id.sign_up_key_board_listener, "field 'softKeyBoardStatusView'", SoftKeyboardStatusView.class);
        target.passwordEt = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_pwd, "field 'passwordEt'"), R.id.sign_up_pwd, "field 'passwordEt'", MultiOperationInputLayout.class);
        target.passwordCheckEt = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_pwd_check, "field 'passwordCheckEt'"), R.id.sign_up_pwd_check, "field 'passwordCheckEt'", MultiOperationInputLayout.class);
        target.termsOfServiceCheckbox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.terms_of_service_checkbox, "field 'termsOfServiceCheckbox'"), R.id.terms_of_service_checkbox, "field 'termsOfServiceCheckbox'", CheckBox.class);
        target.termsOfServiceTv = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.terms_of_service_tv, "field 'termsOfServiceTv'"), R.id.terms_of_service_tv, "field 'termsOfServiceTv'", TextView.class);
        target.subscribeCheckbox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_subscribe_checkbox, "field 'subscribeCheckbox'"), R.id.sign_up_subscribe_checkbox, "field 'subscribeCheckbox'", CheckBox.class);
        target.goOnButton = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_go_on_btn, "field 'goOnButton'"), R.id.sign_up_go_on_btn, "field 'goOnButton'", ImageButton.class);
        target.goBackBtn = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_go_back_btn, "field 'goBackBtn'"), R.id.sign_up_go_back_btn, "field 'goBackBtn'", ImageButton.class);
        target.errorBar = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_error_bar, "field 'errorBar'"), R.id.sign_up_error_bar, "field 'errorBar'", ErrorBar.class);
        target.scrollView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_scroll_view, "field 'scrollView'"), R.id.sign_up_scroll_view, "field 'scrollView'", ScrollView.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.sign_up_loading_view, "field 'loadingView'"), R.id.sign_up_loading_view, "field 'loadingView'", LoadingView.class);
        // Mode 0 forwards to the password field handler, mode 1 to the confirmation field handler
        View pswEdit = ViewFinder.findRequiredView(view, R.id.sign_up_pwd_edit, "method 'onPswFocusChange'");
        // Stored before the listener is attached so unbind can reach the same view and detach it.
        this.pswEditView = pswEdit;
        pswEdit.setOnFocusChangeListener(new PswFocusChangeListener(target, 0));
        View confirmPswEdit = ViewFinder.findRequiredView(view, R.id.sign_up_pwd_check_edit, "method 'onConfirmPswFocusChange'");
        this.confirmPswEditView = confirmPswEdit;
        confirmPswEdit.setOnFocusChangeListener(new PswFocusChangeListener(target, 1));
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        SignUpPswActivity signUpPswActivity = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of
        // clearing fields twice.
        if (signUpPswActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binder's reference is dropped first, and the local copy is used to null each of the
        // activity's fields.
        this.target = null;
        signUpPswActivity.softKeyBoardStatusView = null;
        signUpPswActivity.passwordEt = null;
        signUpPswActivity.passwordCheckEt = null;
        signUpPswActivity.termsOfServiceCheckbox = null;
        signUpPswActivity.termsOfServiceTv = null;
        signUpPswActivity.subscribeCheckbox = null;
        signUpPswActivity.goOnButton = null;
        signUpPswActivity.goBackBtn = null;
        signUpPswActivity.errorBar = null;
        signUpPswActivity.scrollView = null;
        signUpPswActivity.loadingView = null;
        // The listeners were built with the activity, so each is removed from its view before the
        // view reference is dropped; otherwise they would stay attached after unbind.
        this.pswEditView.setOnFocusChangeListener(null);
        this.pswEditView = null;
        this.confirmPswEditView.setOnFocusChangeListener(null);
        this.confirmPswEditView = null;
    }
}
