/*
 * The activity implements this contract so results can be shown: sensitivity, threshold with its
 * auto flag, and hiding the loading view.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.skylight.feature.base.BaseView;

public interface SoundDetectCurrentView extends BaseView {
    void showSensitivity(Sensitivity sensitivity);

    void showSoundThreshold(SoundThreshold soundThreshold, Boolean isAutoThreshold);

    void hideLoading();
}
