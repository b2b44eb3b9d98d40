/*
 * Empty presenter that ties AutoRebootView to BasePresenter's behaviour.
 */
package com.jaltatia.skylight.feature.deviceSetting.autoReboot;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class AutoRebootPresenter extends BasePresenter<AutoRebootView> {
}
