/*
 * Handler callback that, on message 0, chooses which of DortaRaActivity's layouts to show from the
 * camera's capability modules. With no modules, or modules supporting neither motion nor sound
 * detection, the offline layout shows with a message. Otherwise the online layout shows, the
 * notify layout follows the remote flag, deviceContext is reloaded from the device cache by MAC,
 * and the activity's detect UI and check listeners are set up. It writes the activity's view
 * fields directly, so they must be bound before the message arrives.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;

import org.apache.commons.lang.BooleanUtils;

public final class DortaRaInitHandler implements Handler.Callback {
    public final DortaRaActivity activity;

    public DortaRaInitHandler(DortaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 0) {
            if (LinkieManager.getInstance(AppContext.getUserContext()).hasCameraModules(this.activity.deviceContext)) {
                CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(activity.deviceContext);
                if (!cameraModules.isSupportMotionDetect() && !cameraModules.isSupportSoundDetect()) {
                    activity.onlineLayout.setVisibility(View.GONE);
                    activity.offlineLayout.setVisibility(View.VISIBLE);
                    activity.wrongTips.setText(R.string.mode_edit_not_support_mode);
                } else {
                    // isNotTrue treats a null remote flag as not remote, which hides the notify
                    // layout.
                    if (BooleanUtils.isNotTrue(activity.deviceContext.isRemote())) {
                        activity.notifyLayout.setVisibility(View.GONE);
                    } else {
                        activity.notifyLayout.setVisibility(View.VISIBLE);
                    }
                    activity.onlineLayout.setVisibility(View.VISIBLE);
                    activity.offlineLayout.setVisibility(View.GONE);
                    // Reloaded before updateDetectUi so the UI and listeners work on the cached
                    // copy of the device.
                    activity.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(activity.deviceMac);
                    DortaRaActivity.updateDetectUi(activity);
                    DortaRaActivity.bindCheckListeners(activity);
                }
            } else {
                activity.onlineLayout.setVisibility(View.GONE);
                activity.offlineLayout.setVisibility(View.VISIBLE);
                // Missing modules count as an init failure here, unlike the refresh callback,
                // which requests them instead.
                activity.wrongTips.setText(R.string.mode_edit_init_fail);
            }
        }
        // Returning false lets the Handler's own handleMessage see the message too.
        return false;
    }
}
