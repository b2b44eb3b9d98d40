package com.jaltatia.skylight.feature.play;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import play.handlers.DeviceStateResponseHandler;

/**
 * Presenter for VideoPlayView. It refreshes the camera's cached SD card and time zone state in
 * the background, which the replay ruler reads the next time the screen opens.
 */
public class VideoPlayPresenter extends BasePresenter<VideoPlayView> {

    /**
     * Asks for the SD card state when the camera has an SD card module.
     */
    public final void initOptionsFeatureAsync(DeviceContextImpl deviceContext) {
        CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (modules != null && modules.getSdCard() != null) {
            send(deviceContext, modules.getSdCard().getModule().getVersion(), new GetSdcardStateRequest(), 1);
        }
    }

    /**
     * Asks for the time zone when the camera has a date-time module.
     */
    public final void getTimeZoneAsync(DeviceContextImpl deviceContext) {
        CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (modules != null && modules.getDateTime() != null) {
            send(deviceContext, modules.getDateTime().getModule().getVersion(), new GetTimeZoneRequest(), 0);
        }
    }

    /**
     * A device that cannot be resolved is not asked; the cached state stays.
     */
    public static void send(DeviceContextImpl deviceContext, String version, Request request, int type) {
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(version, iotContext.getDeviceContext());
        } catch (Exception e) {
            return;
        }
        device.invoke(new IOTRequest<>(iotContext, request), new DeviceStateResponseHandler(deviceContext, type));
    }
}
