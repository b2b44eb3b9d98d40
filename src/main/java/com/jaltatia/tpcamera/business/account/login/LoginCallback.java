package com.jaltatia.tpcamera.business.account.login;

/**
 * The steps of a cloud login, on the main thread; a screen overrides those it shows.
 */
public abstract class LoginCallback {
    public void onLoginStart() {
    }

    public void onNetworkUnavailable() {
    }

    public void onLoginSuccess(String token) {
    }

    public void onLoginFailed(int errorCode, String msg) {
    }

    /** After success or failure. */
    public void onLoginFinish() {
    }
}
