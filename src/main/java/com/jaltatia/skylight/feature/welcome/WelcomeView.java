/*
 * Screen actions the welcome flow uses to show the privacy step or leave the screen.
 */
package com.jaltatia.skylight.feature.welcome;

import com.jaltatia.skylight.feature.base.BaseView;

public interface WelcomeView extends BaseView {
    void navigateToLogin();

    void navigateToMain();

    void navigateToHome();

    void navigateToGuide();

    void onAccountCheckFailed();

    void showPrivacyStep();
}
