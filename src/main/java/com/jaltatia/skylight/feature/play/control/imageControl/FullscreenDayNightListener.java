/*
 * Applies the same day/night handling as the embedded listener, but reads the presenter, device
 * context and selector from the fullscreen fragment before asking the presenter to apply the
 * mapped mode.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

public final class FullscreenDayNightListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final FullscreenImageControlFragment fragment;

    public FullscreenDayNightListener(FullscreenImageControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int index) {
        ImageControlPresenter presenter = fragment.presenter;
        DeviceContextImpl deviceContext = fragment.deviceContext;
        // Position 0 maps to NIGHT, 2 to DAY, and 1 or anything else to AUTO.
        DayNightMode dayNightMode = index == 0 ? DayNightMode.NIGHT : (index == 1 ? DayNightMode.AUTO : (index == 2 ? DayNightMode.DAY : DayNightMode.AUTO));
        presenter.setDayNightMode(deviceContext, dayNightMode, fragment.dayNightBtn.getPreviousChosen());
    }
}
