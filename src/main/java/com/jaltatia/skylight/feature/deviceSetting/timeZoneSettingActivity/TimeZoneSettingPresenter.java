/*
 * Empty presenter for the time zone activity; all its behaviour comes from BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class TimeZoneSettingPresenter extends BasePresenter<TimeZoneSettingView> {

}
