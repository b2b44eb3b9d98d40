/*
 * Starts a cloud bind for a device. It builds a BindCloudRequest from the current login account
 * and password, wraps it with the user and device contexts, resolves the device, and invokes it
 * with a ResponseDispatcher tagged 12 that carries this presenter. If resolving fails, the
 * attached view gets onBindCloudFailed and nothing is sent.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.BindCloudRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import callbacks.ResponseDispatcher;

public class FenvaTecPresenter extends BasePresenter<FenvaTecView> {

    /**
     * Public so CheckedChangeListener can set it to 0 before each bind; nothing in this class
     * reads it.
     */
    public int requestType = 0;

    public final void bindCloud(DeviceContext deviceContext) {
        BindCloudRequest request = new BindCloudRequest();
        request.setUsername(AppContext.getCurrentLoginAccount());
        request.setPassword(AppContext.getLoginPassword());
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice device;
        try {
            // A resolved device that is not a Camera throws ClassCastException here, which the
            // catch below reports as a failed bind just like a resolve error.
            device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            e.printStackTrace();
            // The view may have detached while this ran; calling getView() without this check
            // would reach a view that is gone.
            if (isViewAttached()) {
                getView().onBindCloudFailed();
            }
            return;
        }
        device.invoke(iotRequest, new ResponseDispatcher(12, FenvaTecPresenter.this, deviceContext));
    }
}
