/*
 * Callbacks the password step exposes for loading, generic errors and moving on to the next step.
 */
package com.jaltatia.skylight.feature.onBoarding.setCameraPwd;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SetCameraPwdView extends BaseView {
    void goToNextStep();

    void showUnknownError();

    void hideLoading();

    void showLoading();
}
