/*
 * Carries out the unbind once the user confirms in RemoteUnbindDialog. It shows the loading
 * indicator, builds an UnbindDeviceRequest with the current account, the device id and an
 * app-server URL, and sends it through AppServerService with a ResponseDispatcher tagged 11 that
 * carries the layout view's presenter and device context. The bind goes to a resolved device and
 * carries device context. This request goes to the app-server service and carries only the user
 * context, with the device named by its id inside the request.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.UnbindDeviceRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;

import callbacks.ResponseDispatcher;

public final class UnbindListener implements RemoteUnbindDialog.Listener {

    public final CheckedChangeListener owner;

    public UnbindListener(CheckedChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onUnbind() {
        CheckedChangeListener owner = this.owner;
        // Shown before the request is built, so the indicator is already visible while
        // AppServerService handles the call.
        if (owner.layoutView.loadingListener != null) {
            owner.layoutView.loadingListener.onLoadingRetry();
        }
        FenvaTecLayoutView layoutView = owner.layoutView;
        FenvaTecPresenter presenter = layoutView.presenter;
        // Must be non-null, since its device id and v2 app-server URL are read without a check.
        DeviceContextImpl deviceContext = layoutView.deviceContext;

        UnbindDeviceRequest request = new UnbindDeviceRequest();
        request.setEmail(AppContext.getCurrentLoginAccount());
        request.setDeviceId(deviceContext.getDeviceId());
        // AppDeviceUrlCompact derives the URL from the current account and the device's v2
        // app-server URL.
        request.setAppServerUrl(AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), deviceContext.getAppServerUrlV2()));

        // Only the user context is attached here; the device is identified solely through the
        // request's device id.
        IOTRequest iotRequest = IOTRequest.builder()
                .withUserContext(AppContext.getUserContext())
                .withRequest(request)
                .build();

        AppServerService.getInstance().invoke(iotRequest, new ResponseDispatcher(11, presenter, deviceContext));
    }

}
