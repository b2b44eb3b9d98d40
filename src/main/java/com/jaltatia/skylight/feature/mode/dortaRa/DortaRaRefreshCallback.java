/*
 * Runs when a refresh action finishes and makes the same layout choice as DortaRaInitHandler:
 * detection support decides between the offline and online layouts. It differs only when the
 * camera has no modules yet: instead of showing an init failure, it builds a model key from the
 * device's model and versions and submits a command for the device's MAC with a
 * TaskCompleteCallback wrapping this object.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.view.View;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;

import org.apache.commons.lang.BooleanUtils;

import dortara.TaskCompleteCallback;

public final class DortaRaRefreshCallback implements ActionCallbackInterface {
    public final DortaRaActivity activity;

    public DortaRaRefreshCallback(DortaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        // The same module checks as the init handler, which also reloads deviceContext from the
        // cache: a password set in the check's dialog is stored there, not in this screen's copy.
        if (LinkieManager.getInstance(AppContext.getUserContext()).hasCameraModules(activity.deviceContext)) {
            CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(activity.deviceContext);
            if (!cameraModules.isSupportMotionDetect() && !cameraModules.isSupportSoundDetect()) {
                activity.onlineLayout.setVisibility(View.GONE);
                activity.offlineLayout.setVisibility(View.VISIBLE);
                activity.wrongTips.setText(R.string.mode_edit_not_support_mode);
            } else {
                // A null remote flag counts as not remote, hiding the notify layout.
                if (BooleanUtils.isNotTrue(activity.deviceContext.isRemote())) {
                    activity.notifyLayout.setVisibility(View.GONE);
                } else {
                    activity.notifyLayout.setVisibility(View.VISIBLE);
                }
                activity.onlineLayout.setVisibility(View.VISIBLE);
                activity.offlineLayout.setVisibility(View.GONE);
                activity.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(activity.deviceMac);

                DortaRaActivity.updateDetectUi(activity);
                DortaRaActivity.bindCheckListeners(activity);
            }
        } else {
            // The key is built from the model and both versions of the current deviceContext.
            String modelKey = LinkieManager.buildModelKey(activity.deviceContext.getModel(), activity.deviceContext.getHardwareVersion(),activity.deviceContext.getSoftwareVersion());
            // This path changes no views; what the screen shows next depends on the callback
            // passed here.
            LinkieNetManager.getInstance(AppContext.getUserContext()).submitCommandWithCallback(activity.deviceMac, modelKey, new TaskCompleteCallback(this));
        }
    }
}
