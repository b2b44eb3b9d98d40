/*
 * Handles the results of the app server's login and account status calls and drives the login
 * screen from them. One class serves three roles, chosen by callbackType. A type 1 login that
 * fails with code -20212 starts a type 0 account status lookup. A status of 1 from that lookup
 * starts a type 2 login, so the chain runs 1, 0, 2 and never loops back. A successful login stores
 * the account, token and server URLs in AppContext and AppCloudUrlContext before the view is told.
 * Each view update is skipped when the presenter has no attached view, and the view is always cast
 * to LoginActivity.
 */
package com.jaltatia.skylight.feature.login;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.tplink.appserver.impl.LoginResponse;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.iot.ErrorConstants;

import app.login.listener.LoginPresenter;

public final class LoginResponseHandler extends CloudResponseHandler {

    // 0: account status lookup (password holds the account email), 1: login, other: login after the account status lookup
    public final int callbackType;
    /**
     * Gives access to the view; each callback checks isViewAttached before casting getView() to
     * LoginActivity, so a detached view silently drops the result.
     */
    public final LoginPresenter presenter;
    /**
     * Saved as the login password after a successful type 1 or type 2 login; in type 0 it is used
     * only as the user name for the saved server URLs.
     */
    public final String password;

    /**
     * callbackType picks the branch in all three callbacks; any value other than 0 or 1 falls to
     * the default branch.
     */
    public LoginResponseHandler(LoginPresenter presenter, String password, int callbackType) {
        this.callbackType = callbackType;
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        switch (callbackType) {
            case 0:
                //getAccountStatusAndAppServerUrl
                AccountStatusAndUrlResponse accountStatusAndUrlResponse = (AccountStatusAndUrlResponse) response.getData();
                // In the lookup role this field carries the email, so the URLs are saved under
                // that account name.
                String username = password;
                String accountUrl = accountStatusAndUrlResponse.getAccountApiUrl();
                String appServerUrl = accountStatusAndUrlResponse.getAppServerUrlV2();
                // The URLs are stored before the status is checked, so they are kept even when the
                // account proves to be locked, inactive or missing.
                AppCloudUrlContext.saveCurrentAppServerUrl(username, accountUrl, appServerUrl);
                // Status 1 lets login go on; 0, 2 and 3 map to not found, locked and inactive, and
                // any other value shows error -1.
                if (accountStatusAndUrlResponse.getStatus() == 1) {
                    if (presenter.isViewAttached()) {
                        // The retry uses the activity's own presenter and rereads the trimmed
                        // email and password fields, so it sends what is on screen now.
                        LoginActivity loginActivity = (LoginActivity) presenter.getView();
                        LoginPresenter loginPresenter = loginActivity.presenter;
                        String email = loginActivity.emailEt.getText().trim();
                        String loginPassword = loginActivity.passwordEt.getText().trim();
                        LoginRequest request = new LoginRequest();
                        // The retried login is sent to the account API URL returned by the lookup.
                        request.setAppServerUrl(accountUrl);
                        request.setEmail(email);
                        request.setPassword(loginPassword);
                        request.setAppType(AppContext.getAppName());
                        request.setTerminalId(AppContext.getAppTerminalID());
                        request.setAppVersion(AppContext.getAppVersionName());
                        request.setPlatform("Android " + AppContext.getOSVersion());
                        request.setRefreshTokenNeeded(Boolean.FALSE);
                        request.setTerminalName(AppContext.getTermName());
                        request.setTerminalMeta(AppContext.termMeta);
                        // Type 2 routes the reply to the default branch, which has no -20212 case,
                        // so a second lookup cannot follow.
                        AppServerService.getInstance()
                                .invoke(IOTRequest.builder().withRequest(request).build(), new LoginResponseHandler(loginPresenter, loginPassword, 2));
                    }
                } else if (3 == accountStatusAndUrlResponse.getStatus()) {
                    if (presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).showLoginError(ErrorConstants.APP_ACCOUNT_INACTIVE);
                    }
                } else if (2 == accountStatusAndUrlResponse.getStatus()) {
                    if (presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).showLoginError(ErrorConstants.APP_ACCOUNT_IS_LOCKED);
                    }
                } else if (accountStatusAndUrlResponse.getStatus() == 0) {
                    if (presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).showLoginError(ErrorConstants.APP_ACCOUNT_NOT_FOUND);
                    }
                } else if (presenter.isViewAttached()) {
                    ((LoginActivity) presenter.getView()).showLoginError(-1);
                }
                break;

            case 1:
                //login!!
                LoginResponse loginResponse = (LoginResponse) response.getData();
                int errorCode;
                // A missing or non-numeric code makes parseInt throw, and the code becomes -1:
                // "-20212" parses to -20212 and takes the lookup branch, while a null code ends as
                // error -1.
                try {
                    errorCode = Integer.parseInt(loginResponse.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = -1;
                }
                if (errorCode == 0) {
                    // Session data is stored only when the response carries an email; without one,
                    // login still counts as done and the view is told.
                    if (loginResponse.getEmail() != null) {
                        AppContext.setCurrentLoginAccount(loginResponse.getEmail());
                        AppContext.setSavedLoginAccount((loginResponse.getEmail()));
                        AppContext.setLoginPassword(password);
                        AppContext.setLoginToken(loginResponse.getToken());
                        AppContext.setLoginNickName(loginResponse.getNickname());
                        AppContext.setLoginRegTime(loginResponse.getRegTime());
                        AppContext.setAccountAvatarUrl(loginResponse.getAvatarUrl());
                        // Server URLs from the login response replace any that an earlier lookup
                        // saved for the same email.
                        AppCloudUrlContext.saveCurrentAppServerUrl(loginResponse.getEmail(), loginResponse.getAccountApiUrl(), loginResponse.getAppServerUrlV2());
                        AppContext.setAccountRegionCode(loginResponse.getRegionCode());
                    }
                    // Devices cached on disk are restored to the account only when a disk cache
                    // callback has been set.
                    DeviceModeConfigManager.ModeConfigDiskCacheCallback cacheCallback = DeviceModeConfigManager.getInstance().diskCacheCallback;
                    if (cacheCallback != null) {
                        cacheCallback.restoreDevicesToAccount();
                    }

                    if(presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).onLoginSuccess();
                    }
                } else if (-20212 == errorCode) {
                    // The lookup uses the email currently in the field, and passes it as the new
                    // handler's password argument, which case 0 then reads as the user name.
                    if (presenter.isViewAttached()) {
                        LoginActivity loginActivity = (LoginActivity) presenter.getView();
                        LoginPresenter loginPresenter = loginActivity.presenter;
                        String email = loginActivity.emailEt.getText().trim();
                        AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
                        request.setCloudUserName(email);
                        request.setAppType(AppContext.getAppName());
                        AppServerService.getInstance()
                                .invoke(IOTRequest.builder().withRequest(request).build(), new LoginResponseHandler(loginPresenter, email, 0));
                    }
                } else {
                    // Every other code, including -1 from a failed parse, is passed to the view
                    // unchanged.
                    if(presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).showLoginError(errorCode);
                    }
                }
                break;

            // Reached by type 2 and any unknown type; it matches case 1 except that -20212 is
            // shown as a plain error instead of starting a lookup.
            default:
                //login!!
                LoginResponse loginResponseWithID = (LoginResponse) response.getData();
                int errorCodeWithID;
                try {
                    errorCodeWithID = Integer.parseInt(loginResponseWithID.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCodeWithID = -1;
                }
                if (errorCodeWithID == 0) {
                    if (loginResponseWithID.getEmail() != null) {
                        AppContext.setCurrentLoginAccount(loginResponseWithID.getEmail());
                        AppContext.setSavedLoginAccount((loginResponseWithID.getEmail()));
                        AppContext.setLoginPassword(password);
                        AppContext.setLoginToken(loginResponseWithID.getToken());
                        AppContext.setLoginNickName(loginResponseWithID.getNickname());
                        AppContext.setLoginRegTime(loginResponseWithID.getRegTime());
                        AppContext.setAccountAvatarUrl(loginResponseWithID.getAvatarUrl());
                        String accountUrlWithID = loginResponseWithID.getAccountApiUrl();
                        String appServerUrlWithID = loginResponseWithID.getAppServerUrlV2();
                        AppCloudUrlContext.saveCurrentAppServerUrl(loginResponseWithID.getEmail(), accountUrlWithID, appServerUrlWithID);
                        AppContext.setAccountRegionCode(loginResponseWithID.getRegionCode());
                    }

                    DeviceModeConfigManager.ModeConfigDiskCacheCallback cacheCallback = DeviceModeConfigManager.getInstance().diskCacheCallback;
                    if (cacheCallback != null) {
                        cacheCallback.restoreDevicesToAccount();
                    }

                    if(presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).onLoginSuccess();
                    }

                } else {
                    if(presenter.isViewAttached()) {
                        ((LoginActivity) presenter.getView()).showLoginError(errorCodeWithID);
                    }
                }
                break;
        }
    }

    /**
     * All three types react the same way: the loading view is hidden and a generic network error
     * message is shown, without using any code from the response.
     */
    @Override
    public final void onFailure(IOTResponse response) {
        switch (callbackType) {
            case 0:
                //getAccountStatusAndAppServerUrl
                if(presenter.isViewAttached()) {
                    LoginActivity loginActivity = (LoginActivity) presenter.getView();
                    loginActivity.loadingView.hide();
                    loginActivity.errorBar.showMessage(R.string.network_error_unknown);
                }
                break;

            case 1:
                //login
                if(presenter.isViewAttached()) {
                    LoginActivity loginActivity = (LoginActivity) presenter.getView();
                    loginActivity.loadingView.hide();
                    loginActivity.errorBar.showMessage(R.string.network_error_unknown);
                }
                break;

            default:
                if(presenter.isViewAttached()) {
                    LoginActivity loginActivity = (LoginActivity) presenter.getView();
                    loginActivity.loadingView.hide();
                    loginActivity.errorBar.showMessage(R.string.network_error_unknown);
                }
                break;
        }
    }

    /**
     * Unlike onFailure, each type passes the response's own error code to showLoginError and does
     * not touch the loading view or error bar here.
     */
    @Override
    public final void onError(IOTResponse response) {
        switch (callbackType) {
            case 0:
                //getAccountStatusAndAppServerUrl
                if(presenter.isViewAttached()) {
                    ((LoginActivity) presenter.getView()).showLoginError(response.getErrorCode());
                }
                break;

            case 1:
                //login
                if(presenter.isViewAttached()) {
                    ((LoginActivity) presenter.getView()).showLoginError(response.getErrorCode());
                }
                break;

            default:
                if(presenter.isViewAttached()) {
                    ((LoginActivity) presenter.getView()).showLoginError(response.getErrorCode());
                }
                break;

        }
    }
}
