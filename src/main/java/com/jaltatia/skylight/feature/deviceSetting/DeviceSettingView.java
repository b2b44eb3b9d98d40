/*
 * View callbacks for the device settings screen: removal success and error codes.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface DeviceSettingView extends BaseView {
    void onRemoveDeviceSuccess();

    void showErrorCode(Integer errorCode);
}
