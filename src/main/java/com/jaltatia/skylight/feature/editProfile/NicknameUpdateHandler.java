/*
 * Handles the server reply to the nickname update sent from EditProfileActivity. On success it
 * stores the new nickname in AppContext whether or not the screen is still open, then hides
 * loading and finishes the screen. On failure or error it hides loading and shows a message in the
 * error bar, with error responses choosing the message by code. The view is reached through the
 * presenter and cast to EditProfileActivity, only while one is attached.
 */
package com.jaltatia.skylight.feature.editProfile;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.iot.ErrorConstants;

import editprofile.EditProfilePresenter;

public final class NicknameUpdateHandler extends CloudResponseHandler {

    public final EditProfilePresenter presenter;
    public final String nickname;


    @Override
    public final void onSuccess(IOTResponse response) {

        // Stored before the view check, so the nickname updates even if the screen has gone.
        AppContext.setLoginNickName(this.nickname);
        if (presenter.isViewAttached()) {
            ((EditProfileActivity) presenter.getView()).loadingView.hideLoading();
            ((EditProfileActivity) presenter.getView()).finishWithAnim(0);
        }

    }

    @Override
    public final void onFailure(IOTResponse response) {
        if (presenter.isViewAttached()) {
            ((EditProfileActivity) presenter.getView()).mErrorBar.showMessage(R.string.network_error_unknown);
            ((EditProfileActivity) presenter.getView()).loadingView.hideLoading();
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        if (presenter.isViewAttached()) {
            Integer errorCode = response.getErrorCode();
            ((EditProfileActivity) presenter.getView()).loadingView.hideLoading();
            ErrorBar errorBar = ((EditProfileActivity) presenter.getView()).mErrorBar;
            int msgId;
            // Each case breaks, so the position of default does not matter; any code not listed,
            // such as an unlisted server code, shows edit_profile_wrong_username_format.
            switch(errorCode) {
                case ErrorConstants.APP_INVALID_NEW_PASSWORD:
                    msgId = R.string.edit_profile_error_invalid_password;
                    break;
                case ErrorConstants.APP_INVALID_PASSWORD:
                    msgId = R.string.log_in_error_invalid_password;
                    break;
                default:
                    msgId = R.string.edit_profile_wrong_username_format;
                    break;
                case ErrorConstants.APP_CREDENTIAL_MISMATCH:
                    msgId = R.string.edit_profile_error_wrong_password;
                    break;
                case ErrorConstants.APP_ACCOUNT_NOT_FOUND:
                    msgId = R.string.edit_profile_error_account_not_found;
                    break;
                case ErrorConstants.APP_INVALID_EMAIL:
                    msgId = R.string.edit_profile_wrong_email;
            }

            errorBar.showMessage(msgId);
        }

    }

    /**
     * nickname should be the trimmed text that was actually sent, since onSuccess saves it as-is.
     */
    public NicknameUpdateHandler(EditProfilePresenter presenter, String nickname) {
        this.presenter = presenter;
        this.nickname = nickname;
    }
}
