/*
 * Operations the auto reboot view offers: setting or syncing checkbox state, ending loading and
 * reporting failure.
 */
package com.jaltatia.skylight.feature.deviceSetting.autoReboot;

import com.jaltatia.skylight.feature.base.BaseView;

public interface AutoRebootView extends BaseView {

    void setAutoRebootState(boolean enabled);

    void syncAutoRebootState(boolean autoRebootEnable);

    void hideLoading();

    void setFail();
}
