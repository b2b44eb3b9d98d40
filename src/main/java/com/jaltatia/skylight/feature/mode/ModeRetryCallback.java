/*
 * Runs when a retry action finishes and checks again, through LinkieManager, whether camera
 * modules are known for the mode screen's device. If they are, the screen shows either the
 * not-supported tip (no motion and no sound detection) or the online layout, with the mode views
 * refreshed and the checkbox listeners bound. If they are not known, it submits a command through
 * LinkieNetManager for the device's MAC and model key, and passes this instance inside a
 * ModeTaskCallback.
 */
package com.jaltatia.skylight.feature.mode;

import android.view.View;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import devicecallback.ModeTaskCallback;

import org.apache.commons.lang.BooleanUtils;

public final class ModeRetryCallback implements ActionCallbackInterface {
    public final ModeActivity activity;

    public ModeRetryCallback(ModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        DeviceContextImpl deviceContext = this.activity.deviceContext;
        if (linkieManager.hasCameraModules(deviceContext)) {
            deviceContext = this.activity.deviceContext;
            CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);

            if (!(cameraModules.isSupportMotionDetect() || cameraModules.isSupportSoundDetect())) {
                this.activity.onlineLayout.setVisibility(View.GONE);
                this.activity.offlineLayout.setVisibility(View.VISIBLE);
                this.activity.wrongTips.setText(R.string.mode_edit_not_support_mode);
            } else {
                // A null isRemote counts as not remote here, just as FALSE does, and hides the
                // notify layout.
                if (BooleanUtils.isNotTrue(this.activity.deviceContext.isRemote())) {
                    this.activity.notifyLayout.setVisibility(View.GONE);
                } else {
                    this.activity.notifyLayout.setVisibility(View.VISIBLE);
                }
                this.activity.onlineLayout.setVisibility(View.VISIBLE);
                this.activity.offlineLayout.setVisibility(View.GONE);
                // Unlike the init path, activity.deviceContext is not reloaded from the device
                // cache before the views are refreshed.
                ModeActivity.refreshModeViews(this.activity);
                ModeActivity.bindCheckBoxListeners(this.activity);
            }
        } else {
            // No layout is changed on this branch, so the screen keeps whatever it showed until
            // the submitted command's callback acts.
            String modelName = LinkieManager.buildModelKey(
                    this.activity.deviceContext.getModel(), this.activity.deviceContext.getHardwareVersion(), this.activity.deviceContext.getSoftwareVersion());
            LinkieNetManager.getInstance(AppContext.getUserContext()).submitCommandWithCallback(this.activity.macAddress, modelName, new ModeTaskCallback(this));
        }
    }
}
