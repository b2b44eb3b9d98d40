/*
 * Handles the cloud reply to a password change request sent by EditPasswordFragment, and reaches
 * the dialog only through the presenter's view. Each of the three outcomes first checks that the
 * view is still attached. It then re-enables Cancel, hides the spinner and shows Confirm again,
 * which undoes the busy state that changePassword set before sending. Only success closes the
 * dialog and notifies the listener, while an error may also mark one password field with a
 * message.
 */
package com.jaltatia.skylight.feature.editProfile.editPassword;

import android.view.View;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.R;
import com.jaltatia.iot.ErrorConstants;

import app.password2.EditPasswordPresenter;

public final class ChangePasswordResponseHandler extends CloudResponseHandler {

    public final EditPasswordPresenter presenter;

    public ChangePasswordResponseHandler(EditPasswordPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        // If the view has detached while the request was in flight, the reply is dropped and no
        // view is touched.
        if(presenter.isViewAttached()) {
            // The cast requires the presenter's view to be an EditPasswordFragment; any other view
            // type would throw ClassCastException here and in the other two callbacks.
            EditPasswordFragment fragment = (EditPasswordFragment) presenter.getView();
            fragment.mCancelTv.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.mConfirmTv.setVisibility(View.VISIBLE);
            // The dialog is dismissed before the listener is told. The listener is optional, hence
            // the null check.
            fragment.dismissAllowingStateLoss();
            if (fragment.passwordListener != null) {
                fragment.passwordListener.onPasswordChanged();
            }
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        if(presenter.isViewAttached()) {
            EditPasswordFragment fragment = (EditPasswordFragment) presenter.getView();
            fragment.mCancelTv.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.mConfirmTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        if(presenter.isViewAttached()) {
            EditPasswordFragment fragment = (EditPasswordFragment) presenter.getView();
            int errorCode = response.getErrorCode();
            fragment.mCancelTv.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.mConfirmTv.setVisibility(View.VISIBLE);
            // Cloud error codes
            switch (errorCode) {
                // A wrong or invalid current password marks the current field and an invalid new
                // password marks the new field. Any other code leaves both fields unmarked, with
                // only the controls restored.
                case ErrorConstants.APP_CREDENTIAL_MISMATCH:
                    EditPasswordFragment.shakeView(fragment.mCurrentPwdEt);
                    fragment.mCurrentPwdEt.setError(fragment.getString(R.string.edit_profile_error_wrong_password));
                    break;
                case ErrorConstants.APP_INVALID_PASSWORD:
                    EditPasswordFragment.shakeView(fragment.mCurrentPwdEt);
                    fragment.mCurrentPwdEt.setError(fragment.getString(R.string.log_in_error_invalid_password));
                    break;
                case ErrorConstants.APP_INVALID_NEW_PASSWORD:
                    EditPasswordFragment.shakeView(fragment.mNewPwdEt);
                    fragment.mNewPwdEt.setError(fragment.getString(R.string.edit_profile_error_invalid_password));
                    break;
            }
        }
    }
}
