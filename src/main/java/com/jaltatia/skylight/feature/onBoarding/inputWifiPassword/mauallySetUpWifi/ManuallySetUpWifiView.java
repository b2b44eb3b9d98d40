/*
 * Callbacks the presenter uses to drive the wifi setup screen: loading state, failures, verify
 * retries, a scheduled recheck and success.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi;

import com.jaltatia.skylight.feature.base.BaseView;

public interface ManuallySetUpWifiView extends BaseView
{
    void showLoading();

    void hideLoading();

    void onJoinNetworkFailed();

    void onSetWifiFailed();

    void onVerifyRetry();

    void scheduleWifiCheck();

    void onWifiSaved();
}
