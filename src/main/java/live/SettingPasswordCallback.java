/*
 * Runs when the camera password check of a LiveFloatingView finishes and opens
 * DeviceSettingActivity for its camera, which it reads from the device cache by MAC address. An
 * offline camera goes straight to settings; an online one goes there only when
 * LivePasswordCallback.modulesReady holds, and otherwise LivePasswordCallback.requestModules is
 * called.
 */
package live;

import android.content.Intent;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;

import org.apache.commons.lang.BooleanUtils;

/**
 * After the camera password check of a LiveFloatingView: opens the camera's settings when it is
 * offline or set up, otherwise asks for its modules first.
 */
public final class SettingPasswordCallback implements ActionCallbackInterface {
    public final LiveFloatingView view;

    public SettingPasswordCallback(LiveFloatingView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        // A view that is no longer attached ignores the result, so nothing is started from a
        // floating view that has gone away.
        if (!view.attached) {
            return;
        }
        DeviceContext device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(view.macAddress);
        // isNotTrue also treats an unknown (null) online state as offline, so such a camera goes
        // straight to settings.
        if (BooleanUtils.isNotTrue(device.isDeviceOnline()) || LivePasswordCallback.modulesReady(device)) {
            Intent intent = new Intent(view.activity, DeviceSettingActivity.class);
            intent.putExtra("macAddress", view.macAddress);
            ((TPActivity) view.activity).startActivityWithAnim(intent, 0);
        } else {
            LivePasswordCallback.requestModules(view, device);
        }
    }
}
