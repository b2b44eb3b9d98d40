/*
 * View contract for showing OSD state and reporting whether a save succeeded or failed.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import com.jaltatia.skylight.feature.base.BaseView;

public interface OSDInfoView extends BaseView {
    void showOsdInfo(String info, boolean osdEnable);

    void setSuccess();

    void setFail();
}
