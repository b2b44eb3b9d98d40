/*
 * Callbacks the password presenter drives: loading indicator on and off, password error, and login
 * success.
 */
package com.jaltatia.skylight.feature.onBoarding.inputCameraPwd;

import com.jaltatia.skylight.feature.base.BaseView;

public interface InputCameraPwdView extends BaseView {
    void hideLoading();

    void showLoading();

    void showPwdError();

    void onLoginSuccess();
}
