/*
 * Operations the LED setting view exposes: set the checkbox state, hide loading and report
 * failure.
 */
package com.jaltatia.skylight.feature.deviceSetting.ledSetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface LedSettingView extends BaseView {
    void setLedChecked(boolean isChecked);

    void hideLoading();

    void setFail();
}
