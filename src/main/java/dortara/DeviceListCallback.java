/*
 * Rebuilds the activity's per-device detect state map when the chooser reports its device list,
 * giving each MAC address a fresh DetectState.
 */
package dortara;

import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.dortaRa.DetectState;
import com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceListCallback implements DeviceChosenInModeLayout.GetDeviceListListener {
    public final DortaRaActivity activity;

    public DeviceListCallback(DortaRaActivity dortaRaActivity) {
        this.activity = dortaRaActivity;
    }

    @Override
    public final void onDeviceListReady(List deviceList) {
        // A new map replaces the old one, so earlier changed flags are dropped, and a MAC listed
        // twice ends up with one entry.
        this.activity.detectStates = new ConcurrentHashMap();
        for (String deviceMac : (List<String>) deviceList) {
            this.activity.detectStates.put(deviceMac, new DetectState());
        }
    }
}
