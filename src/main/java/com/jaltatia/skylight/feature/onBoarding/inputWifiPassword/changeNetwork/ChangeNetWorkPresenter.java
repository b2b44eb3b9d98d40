/*
 * Sends two camera requests for the change-network screen: one that enables the camera's wireless
 * interface and one that scans for nearby Wi-Fi networks. Both wrap the request with the user
 * context and the given device context. They then resolve that device to a Camera through
 * DeviceFactory and invoke it with a callback object. If resolving fails, each method reports back
 * to the attached ChangeNetworkFragment directly. So the presenter assumes its view is that
 * fragment and reads its public loadingView and ptrFrameLayout fields.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.view.View;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.EnableWirelessRequest;
import com.jaltatia.iot.devices.common.ScanWiFiRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

import app.callback.ResponseDispatcher;

import changenetwork.ChangeNetworkView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ChangeNetWorkPresenter extends BasePresenter<ChangeNetworkView> {


    /**
     * Shows the loading view before the request starts but never hides it here. A failure to
     * resolve the camera goes to the fragment's onWirelessError, which hides the loading view only
     * on its third failure and otherwise schedules a retry.
     */
    public final void enableWireless(DeviceContext context) {
        if (isViewAttached()) {
            View loadingView = ((ChangeNetworkFragment) getView()).loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        EnableWirelessRequest request = new EnableWirelessRequest();
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), context);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, request);

        Camera camera;
        try {
            // Any exception from resolving ends the method before invoke, so no callback will
            // arrive for this call.
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                ((ChangeNetworkFragment) getView()).onWirelessError();
            }
            return;
        }
        camera.invoke(iotRequest, new ResponseDispatcher(this, 20));
    }

    /**
     * Scan results go to ScanWifiResponseHandler. If the camera cannot be resolved, this hides the
     * loading view and calls refreshComplete() on the frame, the same as the handler's failure paths.
     */
    public final void scanWifi(DeviceContext context) {

        // Unlike enableWireless, the scan leaves the loading view's visibility as it is when
        // starting.
        ScanWiFiRequest scanWiFiRequest = new ScanWiFiRequest();
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), context);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, scanWiFiRequest);

        Camera camera;
        try {
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                ChangeNetworkFragment view = (ChangeNetworkFragment) getView();
                View loadingView = view.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                PtrFrameLayout ptrFrameLayout = view.ptrFrameLayout;
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();
                }
            }
            return;
        }
        camera.invoke(iotRequest, new ScanWifiResponseHandler(this));

    }
}
