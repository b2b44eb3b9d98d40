/*
 * Presenter for the LED setting view, adding nothing to BasePresenter's behavior.
 */
package com.jaltatia.skylight.feature.deviceSetting.ledSetting;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class LedSettingPresenter extends BasePresenter<LedSettingView> {
}
