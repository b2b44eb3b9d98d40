/*
 * Handles taps on the embedded fragment's quality selector: it reads the fragment's quality
 * options at tap time, maps the position to a mode and asks the presenter to apply it.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import java.util.List;

public final class ImageQualityListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final ImageControlFragment fragment;

    public ImageQualityListener(ImageControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int index) {
            ImageControlPresenter presenter = this.fragment.presenter;
            DeviceContext deviceContext = fragment.deviceContext;
            List qualityOptions = fragment.qualityOptions;
            VideoQualityMode mode = ImageControlPresenter.qualityModeFromIndex(index, qualityOptions);
            // The prior position is sent along so the presenter can restore the selector if the
            // device cannot be resolved.
            int previousChosen = fragment.imageQualityBtn.getPreviousChosen();

            presenter.setVideoQuality(deviceContext, mode, previousChosen);
        }
    }
