/*
 * Decides what happens when the device settings action finishes on a live control view, using the
 * device's cached state. If the device is not reported online, or it has camera modules and has
 * finished initializing, the device settings screen opens. Otherwise a command built from the
 * device's model and versions is submitted and a long toast tells the user initialization is under
 * way. Nothing happens once the view is no longer attached.
 */
package liveControl.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.liveControlView.LiveControlView;

import org.apache.commons.lang.BooleanUtils;

/**
 * Holds the live control view whose device id, activity and context drive each step of onFinished.
 */
public final class DeviceSettingsActionCallback implements ActionCallbackInterface {

    public final LiveControlView view;

    public DeviceSettingsActionCallback(LiveControlView view) {
        this.view = view;
    }

    @Override
    public final void onFinished() {
        LiveControlView view = this.view;
        // Skipping detached views keeps the callback from starting activities or toasts for a view
        // that has left the screen.
        if (view.attached) {
            DeviceContext mPlayingDevice = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(view.deviceId);
            boolean hasCameraModules = LinkieManager.getInstance(AppContext.getUserContext()).hasCameraModules(mPlayingDevice);
            // Starts as false so that a device with no DeviceState counts as not initialized;
            // getInitComplete may still set it to null, which BooleanUtils.isTrue also treats as
            // false.
            Boolean initComplete = false;
            DeviceState deviceState = mPlayingDevice.getDeviceState();
            if (deviceState != null) {
                initComplete = deviceState.getInitComplete();
            }
            // Because && binds tighter than ||, this reads as offline OR (modules AND
            // initialized). isNotTrue treats a null online flag as offline. Example: offline with
            // no modules opens settings; online with modules but initComplete null falls to the
            // else branch.
            if (BooleanUtils.isNotTrue(mPlayingDevice.isDeviceOnline())
                    || hasCameraModules && BooleanUtils.isTrue(initComplete)) {
                // The device id is passed as the macAddress extra; view.activity must be a
                // TPActivity or the cast below throws ClassCastException.
                Intent intent = new Intent(view.activity, DeviceSettingActivity.class);
                intent.putExtra("macAddress", view.deviceId);
                ((TPActivity) view.activity).startActivityWithAnim(intent, 0);
            } else {
                // The key combines model, hardware version and software version, which is what
                // submitCommand receives for this device id.
                String linkieModelKey = LinkieManager.buildModelKey(mPlayingDevice.getModel(),
                        mPlayingDevice.getHardwareVersion(),
                        mPlayingDevice.getSoftwareVersion());
                LinkieNetManager.getInstance(AppContext.getUserContext()).submitCommand(view.deviceId, linkieModelKey);
                CustomToast.makeToastFromResource(view.getContext(),
                        R.string.linkie_init,
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
