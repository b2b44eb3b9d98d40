/*
 * Handles message code 0 for a ModeActivity by choosing, from the camera modules LinkieManager
 * holds for the activity's device, which layout the screen shows. With no modules it shows the
 * offline layout with an init-failure tip. With modules that lack both motion and sound detection
 * it shows a not-supported tip. Otherwise it shows the online layout, reloads the device context
 * from the cache, and sets up the activity's mode views and checkbox listeners.
 */
package com.jaltatia.skylight.feature.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;

import org.apache.commons.lang.BooleanUtils;

public final class ModeInitCallback implements Handler.Callback {
    public final ModeActivity activity;

    public ModeInitCallback(ModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Codes other than 0 fall through with no effect.
        switch (msg.what) {
            case 0:
                LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
                DeviceContextImpl deviceContext = this.activity.deviceContext;
                if (linkieManager.hasCameraModules(deviceContext)) {
                    deviceContext = this.activity.deviceContext;
                    CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);

                    // Support for either motion or sound detection is enough to show the online
                    // layout; only when both are missing is the mode screen refused.
                    if (!(cameraModules.isSupportMotionDetect() || cameraModules.isSupportSoundDetect())) {
                        this.activity.onlineLayout.setVisibility(View.GONE);
                        this.activity.offlineLayout.setVisibility(View.VISIBLE);
                        this.activity.wrongTips.setText(R.string.mode_edit_not_support_mode);
                    } else {
                        // isNotTrue hides the notify layout for both FALSE and null, so only a
                        // device whose isRemote is TRUE shows it.
                        if (BooleanUtils.isNotTrue(this.activity.deviceContext.isRemote())) {
                            this.activity.notifyLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.notifyLayout.setVisibility(View.VISIBLE);
                        }
                        this.activity.onlineLayout.setVisibility(View.VISIBLE);
                        this.activity.offlineLayout.setVisibility(View.GONE);
                        // The context is swapped for the cached one, looked up by MAC, before
                        // refreshModeViews and bindCheckBoxListeners run. Whatever those calls
                        // read from activity.deviceContext is therefore the cached object.
                        this.activity.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.activity.macAddress);
                        ModeActivity.refreshModeViews(this.activity);
                        ModeActivity.bindCheckBoxListeners(this.activity);
                    }
                } else {
                    this.activity.onlineLayout.setVisibility(View.GONE);
                    this.activity.offlineLayout.setVisibility(View.VISIBLE);
                    this.activity.wrongTips.setText(R.string.mode_edit_init_fail);
                }
                break;
        }
        // Returning false leaves every message unconsumed, so Android still passes it on to the
        // Handler's own handleMessage.
        return false;
    }
}
