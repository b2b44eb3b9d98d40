/*
 * Empty presenter for TimeZoneSettingView; everything it does comes from BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class TimeZonePresenter extends BasePresenter<TimeZoneSettingView> {

}
