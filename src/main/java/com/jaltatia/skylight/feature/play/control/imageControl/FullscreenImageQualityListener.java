/*
 * Forwards a quality selection from the fullscreen fragment to the presenter, converting the
 * tapped position with that fragment's quality options at tap time.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import java.util.List;

public final class FullscreenImageQualityListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final FullscreenImageControlFragment fragment;

    public FullscreenImageQualityListener(FullscreenImageControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int index) {
            ImageControlPresenter presenter = this.fragment.presenter;
            DeviceContextImpl deviceContext = fragment.deviceContext;
            List qualityOptions = fragment.qualityOptions;

            // With exactly two options the index picks a list entry, e.g. index 1 of [high, low]
            // gives Low; otherwise 0, 1 and any other index give High, Medium and Low.
            VideoQualityMode mode = ImageControlPresenter.qualityModeFromIndex(index, qualityOptions);
            int previousChosen = fragment.imageQualityBtn.getPreviousChosen();
            presenter.setVideoQuality(deviceContext, mode, previousChosen);
        }
    }
