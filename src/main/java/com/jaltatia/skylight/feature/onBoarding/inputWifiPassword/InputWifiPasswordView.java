package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword;

import com.jaltatia.skylight.feature.base.BaseView;

import java.util.List;

/**
 * Calls the presenter and its reply handlers make on the Wi-Fi password step.
 */
public interface InputWifiPasswordView extends BaseView {

    void showLoading();

    void hideLoading();

    void onWifiSettingSent();

    void showConnectFailed();

    void pollConnectResult();

    void scheduleConnectionCheck();

    void retryConnect();

    void onAccessPointsScanned(List aps);

    void saveWifiPassword();
}
