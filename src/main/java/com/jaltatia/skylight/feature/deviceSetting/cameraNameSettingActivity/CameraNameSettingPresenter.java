/*
 * Presenter for the rename screen; it adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class CameraNameSettingPresenter extends BasePresenter<CameraNameSettingView> {}
