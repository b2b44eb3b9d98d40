package signuphandlers;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.feature.signUp.SignUpPresenter;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;

/**
 * Looks up the account before registering from the password step. Status 0 (no such account)
 * registers at the returned account API URL, 3 asks for the verification e-mail, any other status
 * means the address is taken.
 */
public final class AccountStatusCallback extends CloudResponseHandler {
    public final SignUpPresenter presenter;
    public final String email;
    public final String password;
    public final String regionCode;
    public final boolean subscribe;

    public AccountStatusCallback(SignUpPresenter presenter, String email, String password, String regionCode, boolean subscribe) {
        this.presenter = presenter;
        this.email = email;
        this.password = password;
        this.regionCode = regionCode;
        this.subscribe = subscribe;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        AccountStatusAndUrlResponse data = (AccountStatusAndUrlResponse) response.getData();
        if (data.getStatus() == 0) {
            presenter.register(data.getAccountApiUrl(), email, password, regionCode, subscribe);
        } else if (presenter.isViewAttached()) {
            presenter.getView().showHint(data.getStatus() == 3 ? -20602 : -20621);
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
