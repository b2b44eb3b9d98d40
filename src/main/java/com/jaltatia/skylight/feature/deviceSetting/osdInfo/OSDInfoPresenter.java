/*
 * Sends new OSD settings to a camera. It builds a SetOsdRequest with the enable flag and text, and
 * wraps it in an IOTRequest with the user and device context. It then resolves the device as a
 * version "1.0" Camera and invokes the request with a DeviceSettingCallback. If the device cannot
 * be resolved, the attached view is told through setFail, so its loading state ends.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import app.settings.DeviceSettingCallback;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.SetOsdRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

public class OSDInfoPresenter extends BasePresenter<OSDInfoView> {

    /**
     * info is expected already base64-encoded, or null when OSD is being disabled; OSDInfoActivity
     * passes it in exactly that form.
     */
    public final void sendOsdSettings(DeviceContextImpl deviceContext, String info, boolean enable) {
        SetOsdRequest osdRequest = new SetOsdRequest();
        osdRequest.setOsdEnable(enable);
        osdRequest.setOsdInfo(info);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, osdRequest);
        SmartDevice camera;
        try {
            camera = (Camera) DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewAttached()) {
                getView().setFail();
            }
            return;
        }
        // The callback receives this presenter along with the same enable flag and text that were
        // sent.
        camera.invoke(iotRequest, new DeviceSettingCallback(this, deviceContext, enable, info, 2));
    }
}
