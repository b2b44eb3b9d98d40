/*
 * Handles the cloud reply to a reset email request for ForgetPasswordActivity, and reaches the
 * activity only through the presenter and only while the view is attached. Success hides the
 * loading view and the error bar and shows EmailSentDialogFragment. Failure shows the network
 * error, and an error shows the message for its code.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import androidx.fragment.app.FragmentManager;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;

import app.password3.ForgetPasswordPresenter;

public final class SendEmailResponseHandler extends CloudResponseHandler {

    public final ForgetPasswordPresenter presenter;

    public SendEmailResponseHandler(ForgetPasswordPresenter presenter){
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        if(presenter.isViewAttached()) {
            ForgetPasswordActivity activity = (ForgetPasswordActivity) presenter.getView();
            activity.loadingView.hide();
            activity.errorBar.hideIfShown();
            FragmentManager fm = activity.getSupportFragmentManager();
            EmailSentDialogFragment fragment = new EmailSentDialogFragment();
            // Each success adds a new dialog under the same tag, and that dialog's button finishes
            // the activity.
            fragment.show(fm, "email_sent_fragment");
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        if(presenter.isViewAttached()) {
            ForgetPasswordActivity activity = (ForgetPasswordActivity) presenter.getView();
            activity.showNetworkError();
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        if(presenter.isViewAttached()) {
            int errCode = response.getErrorCode();
            ((ForgetPasswordActivity) presenter.getView()).showErrorForCode(errCode);
        }
    }
}
