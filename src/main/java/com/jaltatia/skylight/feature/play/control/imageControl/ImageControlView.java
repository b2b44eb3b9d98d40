/*
 * Callbacks the presenter uses on the fragment: they report a fetched mode, or set a selector
 * position directly, e.g. restoring the previous one after a failed change.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.skylight.feature.base.BaseView;

public interface ImageControlView extends BaseView {
    void onDayNightModeChanged(DayNightMode dayNightMode);
    void onVideoQualityChanged(VideoQualityMode videoQualityMode);
    void updateImageQualityChosen(int chosenIndex);
    void updateDayNightChosen(int chosenIndex);

}
