/*
 * Result callbacks that the rename flow calls on its view.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import com.jaltatia.skylight.feature.base.BaseView;

public interface CameraNameSettingView extends BaseView {
    void setFail();

    void setSuccess(String cameraName);
}
