/*
 * Result callbacks for cloud bind and unbind, implemented by FenvaTecLayoutView, whose handlers
 * accept null error codes.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import com.jaltatia.skylight.feature.base.BaseView;

public interface FenvaTecView extends BaseView {

    void onBindCloudSuccess();

    void onBindCloudFailed();

    void onDevicePasswordIncorrect(Integer errorCode);

    void onUnbindSuccess();

    void onBindCloudError(Integer errorCode);

    void onTimeout(Integer errorCode);
}
