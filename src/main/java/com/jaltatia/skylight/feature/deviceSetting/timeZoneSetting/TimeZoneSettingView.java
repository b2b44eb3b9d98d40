/*
 * Callbacks for the time zone layout view: show a gmt string, or report that the query failed.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface TimeZoneSettingView extends BaseView {
    void showTimeZone(String gmt);

    void getTimeZoneFail();
}
