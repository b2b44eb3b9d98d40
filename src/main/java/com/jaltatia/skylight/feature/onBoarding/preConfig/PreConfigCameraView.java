/*
 * View contract for the camera-choice screen, declaring nothing beyond BaseView.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import com.jaltatia.skylight.feature.base.BaseView;

public interface PreConfigCameraView extends BaseView {

}
