/*
 * Presenter for the camera-choice screen, adding nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class PreConfigCameraPresenter extends BasePresenter<PreConfigCameraView> {
}
