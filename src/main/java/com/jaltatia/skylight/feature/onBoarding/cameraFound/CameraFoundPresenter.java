package com.jaltatia.skylight.feature.onBoarding.cameraFound;

import com.jaltatia.skylight.feature.base.BasePresenter;

/**
 * Has no logic of its own; the fragment creates a new one in createPresenter.
 */
public class CameraFoundPresenter extends BasePresenter<CameraFoundView> {

}
