package signuphandlers;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.feature.signUp.SignUpPresenter;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;

/**
 * Type 0 handles the account status lookup of the first sign-up step, type 1 the register reply.
 * Status 0 (no such account) lets sign-up go on with the account API URL.
 */
public final class RegisterCallback extends CloudResponseHandler {
    public final SignUpPresenter presenter;
    public final int type;

    public RegisterCallback(SignUpPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        if (!presenter.isViewAttached()) {
            return;
        }
        if (type == 0) {
            AccountStatusAndUrlResponse data = (AccountStatusAndUrlResponse) response.getData();
            presenter.getView().updateSignUpFailure(data.getStatus(), data.getAccountApiUrl());
        } else {
            presenter.getView().updateSignUpSuccess();
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        if (presenter.isViewAttached()) {
            presenter.getView().showHint(3002);
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        if (presenter.isViewAttached()) {
            presenter.getView().showHint(response.getErrorCode());
        }
    }
}
