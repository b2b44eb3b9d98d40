/*
 * Cloud response handler for the welcome screen's login checks, with its behaviour chosen by the
 * mode fixed at construction. Mode 0 handles the first response: if no account region code is
 * stored yet, it sends a GetAccountInfoRequest and chains a new handler in mode 1 to receive it.
 * Any other mode stores the returned account fields in AppContext before moving on. On success the
 * presenter's view goes to the main screen, and on failure or error it goes to login. Each
 * navigation runs only while the presenter reports a view attached.
 */
package app.welcome;

import android.text.TextUtils;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.welcome.WelcomePresenter;
import com.jaltatia.skylight.feature.welcome.WelcomeView;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoResponse;

import requests.RequestHelper;

public final class AccountInfoResponseHandler extends CloudResponseHandler {
    public final int mode;
    public final WelcomePresenter presenter;

    public AccountInfoResponseHandler(WelcomePresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        switch (mode) {
            case 0:
                // The region code decides the path: an empty or null code leads to one more
                // request, while a code such as "US" goes straight to the main screen.
                if (TextUtils.isEmpty(AppContext.getAccountRegionCode())) {
                    // No region known yet: fetch the account info first
                    GetAccountInfoRequest request = new GetAccountInfoRequest();
                    request.setEmail(AppContext.getCurrentLoginAccount());
                    // The follow-up handler is built with mode 1, so its success lands in the
                    // default branch below.
                    AppServerService.getInstance()
                            .invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)),
                                    new AccountInfoResponseHandler(presenter, 1));
                } else if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToMain();
                }
                break;
            default:
                // In this branch the response data is cast to GetAccountInfoResponse, so this mode
                // expects the account-info reply.
                GetAccountInfoResponse data = (GetAccountInfoResponse) response.getData();
                // Account fields are copied only when the reply carries an email. Without one,
                // nothing is stored, but navigation to the main screen still happens.
                if (data.getEmail() != null) {
                    AppContext.setCurrentLoginAccount(data.getEmail());
                    AppContext.setSavedLoginAccount(data.getEmail());
                    AppContext.setLoginNickName(data.getNickname());
                    AppContext.setLoginRegTime(data.getRegTime());
                    AppContext.setAccountAvatarUrl(data.getAvatarUrl());
                    AppContext.setAccountRegionCode(data.getCountryCode());
                }
                if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToMain();
                }
                break;
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        // Failure leads to the login screen in both modes, whether it is the first response or the
        // account-info reply.
        switch (mode) {
            case 0:
                if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToLogin();
                }
                break;
            default:
                if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToLogin();
                }
                break;
        }
    }

    @Override
    public void onError(IOTResponse response) {
        switch (mode) {
            case 0:
                if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToLogin();
                }
                break;
            default:
                if (presenter.isViewAttached()) {
                    ((WelcomeView) presenter.getView()).navigateToLogin();
                }
                break;
        }
    }
}
