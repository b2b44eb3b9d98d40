/*
 * Sends get-wifi and set-wifi requests to the camera that a device context describes, and reports
 * loading and failures to the attached view. Both methods send nothing when retries is 0 or less.
 * Otherwise they show loading if a view is attached, build an IOTRequest from the user context and
 * the device context, and resolve the device as a Camera. The request then goes to the camera with
 * a callback that carries this presenter and the retry count. If resolving fails, the view is told
 * and no request is sent.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.GetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import app.onboarding2.WifiInfoCallback;

import wifi.onboarding.SetWifiInfoCallback;

public class ManuallySetUpWifiPresenter extends BasePresenter<ManuallySetUpWifiView> {
    public void queryWifiInfo(final DeviceContext deviceContext, final int retries) {
        // A retry count of 0 or less returns before loading is shown, so the view's loading state
        // is left as it was.
        if (retries <= 0) {
            return;
        }
        if (isViewAttached()) {
            this.getView().showLoading();
        }
        final GetWiFiInfoRequest params = new GetWiFiInfoRequest();
        final IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        final IOTRequest<GetWiFiInfoRequest> iotRequest = new IOTRequest<>(iotContext, params);
        Camera camera;
        try {
            // Any exception, including a failed cast to Camera, is caught here. Loading is hidden
            // and the join-network failure is reported.
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception ignore) {
            if (this.isViewAttached()) {
                this.getView().hideLoading();
                this.getView().onJoinNetworkFailed();
            }
            return;
        }
        camera.invoke(iotRequest, new WifiInfoCallback(this, retries, deviceContext, 1));
    }

    public void setWifiInfo(final DeviceContext deviceContext, final String ssid, final String password, final String auth, final int retries) {
        if (retries <= 0) {
            return;
        }
        if (isViewAttached()) {
            this.getView().showLoading();
        }
        final SetWiFiInfoRequest params = new SetWiFiInfoRequest();
        params.setEnable("1");
        params.setSameAsHost("0");
        params.setWepKeyIndex("1");
        params.setHtExtCha(1);
        // The SSID and password are sent base64-encoded, and the same password fills both the WEP
        // and the WPA key fields whatever the mode.
        params.setWepKey(Utils.base64Encode(password));
        params.setWpaKey(Utils.base64Encode(password));
        params.setSsid(Utils.base64Encode(ssid));
        params.setAuth(auth);
        // The match is case-insensitive: "None" or "none" gives encryption "NONE", and any other
        // mode gives "TKIPAES".
        if ("None".equalsIgnoreCase(auth)) {
            params.setEncryp("NONE");
        } else {
            params.setEncryp("TKIPAES");
        }
        final IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        final IOTRequest<SetWiFiInfoRequest> iotRequest = new IOTRequest<>(iotContext, params);
        Camera camera;
        try {
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception ignore) {
            if (isViewAttached()) {
                getView().onSetWifiFailed();
            }
            return;
        }
        camera.invoke(iotRequest, new SetWifiInfoCallback(this, retries, deviceContext, ssid, password, auth));
    }
}
