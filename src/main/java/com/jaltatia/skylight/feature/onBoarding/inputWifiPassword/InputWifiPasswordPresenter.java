/*
 * Sends this onboarding step's requests to the camera: a Wi-Fi scan, the chosen network's
 * settings, a Wi-Fi status query and a wireless-disable request. Each method builds an
 * IOTContextImpl from the user context and the device context, wraps its request in an IOTRequest,
 * and resolves the device through DeviceFactory as a Camera. It then invokes the device with a
 * callback object that receives this presenter. The view is called only while attached, and each
 * method reacts differently when the device cannot be resolved.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword;

import app.callback.ResponseDispatcher;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.iot.devices.common.DisableWirelessRequest;
import com.jaltatia.iot.devices.common.GetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.ScanWiFiRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import app.onboarding.wifi.WifiStatusHandler;
import app.onboarding2.TimeZoneCallback;

public class InputWifiPasswordPresenter extends BasePresenter<InputWifiPasswordView> {
    public final void scanWifi(DeviceContext deviceContext) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest req = new IOTRequest<>(iotContext, new ScanWiFiRequest());

        SmartDevice device;
        try {
            device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().retryConnect();
            }
            return;
        }

        device.invoke(req, new ResponseDispatcher(this, 18));
    }

    public final void setWifiInfo(DeviceContext deviceContext, AccessPoint accessPoint, String password, int retries) {
        // A used-up retry budget returns silently, without touching the loading indicator.
        if (retries <= 0) {
            return;
        }
        // With no chosen network, nothing is sent and the view gets onWifiSettingSent.
        if (accessPoint == null) {
            if (isViewAttached()) {
                getView().onWifiSettingSent();
            }
            return;
        }

        if (isViewAttached()) {
            getView().showLoading();
        }

        SetWiFiInfoRequest request = new SetWiFiInfoRequest();
        // Fixed values come first; channel, extension channel, encryption and auth are then copied
        // from the scanned network.
        request.setEnable("1");
        request.setSameAsHost("0");
        request.setChannel(String.valueOf(accessPoint.getChannel()));
        request.setHtExtCha(accessPoint.getHtExtCha());
        request.setEncryp(accessPoint.getEncrypType());
        request.setAuth(accessPoint.getAuthType());
        request.setWepKeyIndex("1");

        // The same base64-encoded password fills both the WEP and the WPA key. The SSID is already
        // base64 from the scan and is passed unchanged.
        request.setWepKey(Utils.base64Encode(password));
        request.setWpaKey(Utils.base64Encode(password));
        request.setSsid(accessPoint.getSsid());

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest req = new IOTRequest<>(iotContext, request);

        SmartDevice device;
        try {
            device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().onWifiSettingSent();
            }
            return;
        }

        // The remaining retries and all inputs go to the callback along with this presenter.
        device.invoke(req, new TimeZoneCallback(this, retries, deviceContext, accessPoint, password));
    }

    public final void fetchWifiInfo(DeviceContext deviceContext, int retries) {
        if (retries <= 0) {
            return;
        }

        if (isViewAttached()) {
            getView().showLoading();
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest req = new IOTRequest<>(iotContext, new GetWiFiInfoRequest());

        SmartDevice device;
        try {
            device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showConnectFailed();
            }
            return;
        }

        // The last argument is 0 here and 1 in disableWireless, distinguishing the two callers of
        // the shared handler class.
        device.invoke(req, new WifiStatusHandler(this, retries, deviceContext, 0));
    }

    public final void disableWireless(DeviceContext deviceContext, int retries) {
        if (retries <= 0) {
            return;
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest req = new IOTRequest<>(iotContext, new DisableWirelessRequest());

        SmartDevice device;
        try {
            device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            return;
        }

        device.invoke(req, new WifiStatusHandler(this, retries, deviceContext, 1));
    }
}
