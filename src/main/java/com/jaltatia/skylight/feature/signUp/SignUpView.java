/*
 * Sign-up screen contract: show loading, show a hint, report failure by code and message, or
 * success.
 */
package com.jaltatia.skylight.feature.signUp;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SignUpView extends BaseView {
    void showLoading();

    void showHint(int hint);

    void updateSignUpFailure(int code, String message);

    void updateSignUpSuccess();
}
