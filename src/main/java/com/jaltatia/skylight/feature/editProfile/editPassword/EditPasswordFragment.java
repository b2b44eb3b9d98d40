/*
 * Shows a dialog that cannot be cancelled, where the user enters the current password and a new
 * one and sends the change to the cloud. changePassword checks both fields locally, and shakes and
 * marks the first field that fails. It then puts the dialog into a busy state and invokes
 * AppServerService with a ChangePasswordResponseHandler that holds this dialog's presenter. That
 * handler later restores the controls through the presenter's view, and on success dismisses the
 * dialog and calls passwordListener. A shared text watcher clears errors and toggles Confirm as
 * the fields change.
 */
package com.jaltatia.skylight.feature.editProfile.editPassword;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.StringUtils;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpDialogFragment;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.ModifyCloudPasswordRequest;
import com.jaltatia.widget.loading.SpinKitView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.password2.EditPasswordPresenter;
import app.password2.EditPasswordView;
import requests.RequestHelper;

public class EditPasswordFragment extends TPMvpDialogFragment<EditPasswordView, EditPasswordPresenter>
        implements EditPasswordView {

    @BindView(R.id.edit_password_dialog_current_pwd_input_layout)
    MultiOperationInputLayout mCurrentPwdEt;
    @BindView(R.id.edit_password_dialog_new_pwd_input_layout)
    MultiOperationInputLayout mNewPwdEt;
    @BindView(R.id.edit_password_dialog_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.edit_password_dialog_confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.edit_password_dialog_loading)
    SpinKitView loadingView;

    /**
     * One watcher serves both fields and reads both fields on every change, so an edit in either
     * one recomputes whether Confirm is enabled.
     */
    public final EditPasswordTextWatcher mTextWatcher = new EditPasswordTextWatcher(this);

    /**
     * Optional callback set through setEditPasswordListener. It may stay null, which the response
     * handler checks before calling it.
     */
    public EditPasswordListener passwordListener;

    @OnClick
    public void cancelChangePassword() {
        dismissAllowingStateLoss();
    }

    @OnClick
    public void changePassword() {
        // Result codes of the current password check
        switch (SystemTools.validatePassword(mCurrentPwdEt.getText())){
            // Only these three results stop here. Any other result from validatePassword lets the
            // new password checks run.
            case SystemTools.PASSWORD_EMPTY:
                shakeView(mCurrentPwdEt);
                mCurrentPwdEt.setError(getString(R.string.edit_profile_error_invalid_password));
                return;
            case SystemTools.PASSWORD_LENGTH:
                shakeView(mCurrentPwdEt);
                mCurrentPwdEt.setError(getString(R.string.sign_up_error_password_length));
                return;
            case SystemTools.PASSWORD_CHARS:
                shakeView(mCurrentPwdEt);
                mCurrentPwdEt.setError(getString(R.string.edit_profile_error_invalid_password));
                return;
        }

        boolean isValid = StringUtils.isValidPassword(mNewPwdEt.getText());
        // An invalid new password is marked here, and the second isValid check then ends the
        // method.
        if (!isValid) {
            shakeView(mNewPwdEt);
            mNewPwdEt.setError(getString(R.string.account_password_length_and_letter_limit));
        }
        if(!isValid) return;
        // The same text in both fields, for example one password typed twice, is rejected locally,
        // so no request is sent for a change that changes nothing.
        if (mCurrentPwdEt.getText().equals(mNewPwdEt.getText())) {
            shakeView(mNewPwdEt);
            mNewPwdEt.setError(getString(R.string.edit_profile_error_password_no_change));
            return;
        }
        // Busy state turns Cancel off, the spinner on and Confirm to hidden. Each handler callback
        // reverses all three when the reply arrives with the view attached.
        mCancelTv.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        mConfirmTv.setVisibility(View.INVISIBLE);
        EditPasswordPresenter passwordPresenter = this.presenter;
        String currentLoginAccount = AppContext.getCurrentLoginAccount();
        String oldPassword = mCurrentPwdEt.getText();
        String newPassword = mNewPwdEt.getText();
        ModifyCloudPasswordRequest request = new ModifyCloudPasswordRequest();
        request.setEmail(currentLoginAccount);
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        // The handler gets the presenter rather than this fragment, and reaches the view only
        // through it.
        AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)),
                new ChangePasswordResponseHandler(passwordPresenter));
    }

    // Shakes the view horizontally to flag an invalid input
    public static void shakeView(View v) {
        // Animates translationX through the listed values over 1000 ms, so the view swings between
        // -25 and 25 and ends at 0, back in place.
        AnimatorSet shakeAnim = new AnimatorSet();
        shakeAnim.playTogether(
                ObjectAnimator.ofFloat(v, "translationX", 0f, 0.1f, -25f, 0.26f, 25f, 0.42f, -25f, 0.58f, 25f, 0.74f,
                        -25f, 0.9f, 1f, 0f).setDuration(1000L));
        shakeAnim.start();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_edit_password, container);
    }

    @Override
    public final void initViews() {
        // Back presses and outside touches cannot close the dialog. It closes through Cancel or a
        // successful change.
        setCancelable(false);
    }

    @Override
    public final void initData() {
        mCurrentPwdEt.addTextChangedListener(mTextWatcher);
        mNewPwdEt.addTextChangedListener(mTextWatcher);
    }

    @Override
    public final EditPasswordPresenter createPresenter() {
        return new EditPasswordPresenter();
    }

    public void setEditPasswordListener(EditPasswordListener listener) {
        this.passwordListener = listener;
    }
}
