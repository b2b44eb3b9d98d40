/*
 * Logs in to a camera as user admin with the given password, showing the view's loading state
 * first. The camera is resolved from the device context, and the request runs with a LoginCallback
 * that receives the presenter, the remaining retryTimes, the device context and the raw password.
 */
package com.jaltatia.skylight.feature.onBoarding.inputCameraPwd;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import callback.LoginCallback;

public class InputCameraPwdPresenter extends BasePresenter<InputCameraPwdView> {
    public final void login(DeviceContextImpl deviceContext, String password, int retryTimes) {
        // A count of 0 or less returns before the loading indicator is shown.
        if (retryTimes <= 0) return;
        if (isViewAttached()) {
            getView().showLoading();
        }

        LoginDeviceRequest loginDeviceRequest = new LoginDeviceRequest();
        loginDeviceRequest.setUsername("admin");
        loginDeviceRequest.setPassword(Utils.base64Encode(password));

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, loginDeviceRequest);
        Camera camera;
        try {
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            // If the camera cannot be resolved, the user sees the same password error as for a
            // rejected password.
            if (!isViewAttached()) return;
            getView().hideLoading();
            getView().showPwdError();
            return;
        }
        camera.invoke(iotRequest, new LoginCallback(this, retryTimes, deviceContext, password));
    }
}
