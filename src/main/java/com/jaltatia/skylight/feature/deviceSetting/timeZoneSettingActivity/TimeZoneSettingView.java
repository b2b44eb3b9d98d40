/*
 * Callbacks the activity implements to finish a save: failure, or success with a gmt.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import com.jaltatia.skylight.feature.base.BaseView;

public interface TimeZoneSettingView extends BaseView {
    void setFail();
    void setSuccess(String gmt);
}
