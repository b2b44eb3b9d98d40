/*
 * Checks for a network and then logs the account in through AccountApi.login. A successful
 * answer's token is stored in the application and in AppConfig, along with the account and
 * password, before the callback hears of it. A failure goes straight to the callback. Both
 * outcomes end with onLoginFinish. The callback is optional, and release clears it so that a late
 * answer changes only stored state.
 */
package com.jaltatia.tpcamera.business.account.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.utils.SystemUtil;

import network.ApiResponse;

/**
 * Logs the account in to the cloud and keeps the session: the token, the account and its
 * password, which the app's later requests and the next start use.
 */
public class LoginPresenter {
    private final Context context;
    private final HttpTaskOwner owner;
    /**
     * Nullable; every use checks for null because release may clear it while a request is still
     * pending.
     */
    private LoginCallback callback;

    public LoginPresenter(Context context, HttpTaskOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void login(final String account, final String password) {
        // Without a network no request is made, and neither onLoginStart nor onLoginFinish is
        // called.
        if (!SystemUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onNetworkUnavailable();
            }
            return;
        }
        if (callback != null) {
            callback.onLoginStart();
        }
        AccountApi.login(AppConfig.appUserId, account, password, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                // The token sits under result.token in the answer body.
                String token = JSON.parseObject(body).getJSONObject("result").getString("token");
                TpCameraApplication app = (TpCameraApplication) context.getApplicationContext();
                app.setToken(token);
                // The token is set both in the application and in AppConfig; LaunchPresenter
                // copies the application's token back into AppConfig at the next start.
                AppConfig.setToken(token);
                app.setAccount(account);
                // The same account string is stored as the account, the e-mail and the username.
                app.setEmail(account);
                app.setUsername(account);
                app.setPassword(password);
                if (callback != null) {
                    callback.onLoginSuccess(token);
                    // onLoginFinish follows both success and failure, each time after the specific
                    // callback.
                    callback.onLoginFinish();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (callback != null) {
                    callback.onLoginFailed(errorCode, message);
                    callback.onLoginFinish();
                }
            }
        }, owner);
    }

    /** Answers that come after this are dropped. */
    public void release() {
        // The request itself is not cancelled; a later answer still stores the session but reaches
        // no callback.
        callback = null;
    }
}
