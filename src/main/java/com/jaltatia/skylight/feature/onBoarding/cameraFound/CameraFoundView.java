/*
 * Marker view type for the camera-found screen; it adds nothing to BaseView.
 */
package com.jaltatia.skylight.feature.onBoarding.cameraFound;

import com.jaltatia.skylight.feature.base.BaseView;

public interface CameraFoundView extends BaseView {
}
