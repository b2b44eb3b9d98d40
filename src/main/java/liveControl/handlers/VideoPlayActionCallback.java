/*
 * Decides what happens when the video play action finishes on a live control view. Only a device
 * that has camera modules and has finished initializing opens the video play screen, with the
 * device id as the Current_Mac extra. Any other device, whether online or offline, gets a command
 * built from its model and versions and a long toast about initialization. Unlike the settings
 * action there is no online check, and the activity and context come from the view's fragment.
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
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.liveControlView.LiveControlView;

import org.apache.commons.lang.BooleanUtils;

public final class VideoPlayActionCallback implements ActionCallbackInterface {

    public final LiveControlView view;

    public VideoPlayActionCallback(LiveControlView view) {
        this.view = view;
    }

    @Override
    public final void onFinished() {
        LiveControlView view = this.view;
        // A detached view does nothing, so no screen starts and no command is sent.
        if (view.attached) {
            DeviceContext playingDevice = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(view.deviceId);
            boolean hasCameraModules = LinkieManager.getInstance(AppContext.getUserContext()).hasCameraModules(playingDevice);
            // Stays false when the device has no DeviceState; a null from getInitComplete is read
            // as not initialized by isTrue.
            Boolean initComplete = false;
            DeviceState deviceState = playingDevice.getDeviceState();
            if (deviceState != null) {
                initComplete = deviceState.getInitComplete();
            }
            // Example: an offline device whose modules are present and initComplete is true still
            // opens playback, since online state is not consulted here.
            if (hasCameraModules && BooleanUtils.isTrue(initComplete)) {
                Intent intent = new Intent();
                // The fragment's activity must be a TPActivity, or the cast on the next line
                // throws ClassCastException.
                intent.setClass(view.fragment.getActivity(), VideoPlayActivity.class);
                intent.putExtra("Current_Mac", view.deviceId);
                ((TPActivity) view.fragment.getActivity()).startActivityWithAnim(intent, 0);
            } else {
                // The model key is built from model, hardware version and software version before
                // submitCommand sends it for this device id.
                String linkieModelKey = LinkieManager.buildModelKey(playingDevice.getModel(),
                        playingDevice.getHardwareVersion(),
                        playingDevice.getSoftwareVersion());
                LinkieNetManager.getInstance(AppContext.getUserContext()).submitCommand(view.deviceId, linkieModelKey);
                CustomToast.makeToastFromResource(view.fragment.getContext(),
                        R.string.linkie_init,
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
