/*
 * Callbacks RebootActivity implements: reboot completed, and network failure.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import com.jaltatia.skylight.feature.base.BaseView;

public interface RebootView extends BaseView {

    void onDeviceReset();

    void showNetworkError();
}
