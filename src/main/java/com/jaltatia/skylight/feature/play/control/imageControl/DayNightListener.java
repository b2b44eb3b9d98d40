/*
 * Turns a tap on the fragment's day/night selector into a device change: the tapped position is
 * mapped to a mode, and the presenter sends it along with the previously chosen position so the
 * selector can be restored.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

public final class DayNightListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final ImageControlFragment fragment;

    public DayNightListener(ImageControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int index) {
            ImageControlPresenter presenter = this.fragment.presenter;
            DeviceContext deviceContext = fragment.deviceContext;
            // This is the inverse of dayNightModeToIndex: 0 is NIGHT, 2 is DAY, and 1 or any other
            // index falls back to AUTO.
            DayNightMode dayNightMode = index == 0 ? DayNightMode.NIGHT : (index == 1 ? DayNightMode.AUTO : (index == 2 ? DayNightMode.DAY : DayNightMode.AUTO));
            int previousChosen = fragment.dayNightBtn.getPreviousChosen();
            presenter.setDayNightMode(deviceContext, dayNightMode, previousChosen);
        }
    }
