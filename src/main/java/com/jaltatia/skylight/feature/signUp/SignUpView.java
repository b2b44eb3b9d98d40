package com.jaltatia.skylight.feature.signUp;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * Sign-up screen callbacks for loading, hints, errors and success.
 */
public interface SignUpView extends BaseView {
    void hideLoading();

    void showHint(int hint);

    void showSignUpError(int code, String message);

    void showSignUpSuccess();
}
