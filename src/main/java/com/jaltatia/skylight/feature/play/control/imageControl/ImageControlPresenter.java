/*
 * Talks to the camera for the image controls and converts between device modes and selector
 * positions. Every fetch or set call follows the same steps: look up the camera's modules, wrap a
 * request in an IOT context, resolve a SmartDevice from the relevant module version, then invoke
 * it with a callback that carries this presenter. The static mapping helpers are shared with the
 * fragments and listeners, so positions chosen on screen and modes from the device use one
 * convention.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import callbacks.ResponseDispatcher;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import imagecallbacks.QueryCallback;
import imagecallbacks.UpdateCallback;

import java.util.List;

public class ImageControlPresenter extends BasePresenter<ImageControlView> {

    /**
     * Position order is NIGHT 0, AUTO 1, DAY 2; any other mode, including null, maps to 1.
     */
    static public int dayNightModeToIndex(DayNightMode dayNightMode) {
        int chosenIndex = 1;
        if (dayNightMode == DayNightMode.DAY) {
            chosenIndex = 2;
        } else if (dayNightMode == DayNightMode.NIGHT) {
            chosenIndex = 0;
        }
        return chosenIndex;
    }

    /**
     * With exactly two options, the first option is position 0 and everything else, including a
     * null mode, is 1; e.g. options [medium, low] and a mode whose value is "MEDIUM" give 0.
     * Otherwise the mode must be non-null: high gives 0, medium gives 1, and any other value gives
     * 2.
     */
    static public int qualityModeToIndex(VideoQualityMode videoQualityMode, List qualityOptions) {
        int chosenIndex = 1;
        if (qualityOptions != null && qualityOptions.size() == 2) {
            if (videoQualityMode != null && videoQualityMode.getValue().equalsIgnoreCase((String) qualityOptions.get(0))) {
                chosenIndex = 0;
            } else {
                chosenIndex = 1;
            }
        } else {
            if (videoQualityMode.getValue().equalsIgnoreCase("high")) {
                chosenIndex = 0;
            } else if (videoQualityMode.getValue().equalsIgnoreCase("medium")) {
                chosenIndex = 1;
            } else {
                chosenIndex = 2;
            }
        }

        return chosenIndex;
    }

    /**
     * Reverse of qualityModeToIndex. With two options the index must be 0 or 1, since it is read
     * straight from the list, and the entry's text chooses High, Medium or, for any other text,
     * Low. Without two options, 0 is High, 1 is Medium and every other index is Low.
     */
    static public VideoQualityMode qualityModeFromIndex(int index, List qualityOptions) {
        VideoQualityMode videoQualityMode;
        if (qualityOptions != null && qualityOptions.size() == 2) {
            String option = (String) qualityOptions.get(index);
            if (option.equalsIgnoreCase("high")) {
                videoQualityMode = VideoQualityMode.High;
            } else if (option.equalsIgnoreCase("medium")) {
                videoQualityMode = VideoQualityMode.Medium;
            } else {
                videoQualityMode = VideoQualityMode.Low;
            }
        } else {
            if (index == 0) {
                videoQualityMode = VideoQualityMode.High;
            } else if (index == 1) {
                videoQualityMode = VideoQualityMode.Medium;
            } else {
                videoQualityMode = VideoQualityMode.Low;
            }
        }

        return videoQualityMode;
    }

    // Index of the first quality level missing from the options, or -1 if none is missing
    static public int qualityOptionIndex(List opts) {
        // For example, [high, low] lacks medium and returns 1, [medium, low] returns 0, and all
        // three present returns -1; the fragment passes the result to reorderButtons.
        boolean highLost = !opts.contains("high");
        boolean mediumLost = !opts.contains("medium");
        boolean lowLost = !opts.contains("low");

        int index = -1;
        if (highLost) index = 0;
        else if (mediumLost) index = 1;
        else if (lowLost) index = 2;
        return index;
    }

    /**
     * This method is static, so it reports through a ResponseDispatcher that gets the rotation
     * flag and context, instead of through this presenter's view. It returns silently if the
     * device cannot be resolved.
     */
    static public void setVideoRotation(DeviceContext deviceContext, Boolean isRotate) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        SetVideoRotationStateRequest request = new SetVideoRotationStateRequest();
        request.setRotationState(isRotate);
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(cameraModules.getVideoControl().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            return;
        }
        device.invoke(iotRequest, new ResponseDispatcher(9, isRotate, deviceContext));
    }

    public final void fetchDayNightMode(DeviceContext deviceContext) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        GetDayNightModeRequest request = new GetDayNightModeRequest();
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            // If no device can be resolved for the module version, the fetch is dropped and the
            // button keeps the position seeded from cached state.
            device = DeviceFactory.resolve(cameraModules.getDayNight().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            return;
        }
        // The last QueryCallback argument differs per fetch: 0 here, 1 for quality and 2 for
        // rotation.
        device.invoke(iotRequest, new QueryCallback(this, deviceContext, 0));
    }

    public final void fetchVideoQuality(DeviceContext deviceContext) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        GetVideoQualityRequest request = new GetVideoQualityRequest();
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            // Quality and rotation both resolve against the video control module's version, while
            // day/night resolves against the day/night module's.
            device = DeviceFactory.resolve(cameraModules.getVideoControl().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            return;
        }
        device.invoke(iotRequest, new QueryCallback(this, deviceContext, 1));
    }

    public final void fetchVideoRotation(DeviceContext deviceContext) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        GetVideoRotationStateRequest request = new GetVideoRotationStateRequest();
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(cameraModules.getVideoControl().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            return;
        }
        device.invoke(iotRequest, new QueryCallback(this, deviceContext, 2));
    }

    /**
     * previousChosen is the selector position before the tap; it restores the button when
     * resolution fails and is also passed into UpdateCallback.
     */
    public final void setDayNightMode(DeviceContext deviceContext, DayNightMode dayNightMode, int previousChosen) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        SetDayNightModeRequest request = new SetDayNightModeRequest();
        request.setDayNightMode(dayNightMode);
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(cameraModules.getDayNight().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            // Only an attached view is restored; otherwise the failure is dropped silently.
            if (isViewAttached()) {
                getView().updateDayNightChosen(previousChosen);
            }
            return;
        }
        // UpdateCallback gets the requested mode and tag 0; setVideoQuality uses tag 1.
        device.invoke(iotRequest, new UpdateCallback(this, deviceContext, dayNightMode, previousChosen, 0));
    }

    /**
     * Mirrors setDayNightMode for quality, with the same resolution-failure handling, but restores
     * imageQualityBtn instead.
     */
    public final void setVideoQuality(DeviceContext deviceContext, VideoQualityMode mode, int previousChosen) {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        SetVideoQualityRequest request = new SetVideoQualityRequest();
        request.setVideoQualityMode(mode);
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(context, request);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(cameraModules.getVideoControl().getModule().getVersion(), context.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().updateImageQualityChosen(previousChosen);
            }
            return;
        }
        device.invoke(iotRequest, new UpdateCallback(this, deviceContext, mode, previousChosen, 1));
    }

}
