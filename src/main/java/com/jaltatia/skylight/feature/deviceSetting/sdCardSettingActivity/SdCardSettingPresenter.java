/*
 * Presenter for the SD card setting screen. It holds the thread pool that runs format agents and
 * the callbackUnregistered flag the activity raises on destroy. markSdcardFormatting writes a
 * minimal cache entry marked as formatting. fetchSdcardState asks the device for its SD card state
 * and reports a resolve failure to the view as a failed format.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.BasePresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdcard.SdCardFormatCallback;

public class SdCardSettingPresenter extends BasePresenter<SdCardSettingView> {

    public int formatProgress;
    /**
     * A fixed pool of four threads; SdCardSettingActivity.onFormatConfirmed submits its
     * CameraFormatSdcardAgent here.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(16));
    /**
     * Set to true by SdCardSettingActivity.onDestroy; it starts false for each new presenter.
     */
    public boolean callbackUnregistered = false;

    // Caches a device entry whose SD card state is "formatting".
    public static void markSdcardFormatting(DeviceContext deviceContext) {
        // The new entry carries only the MAC address and a card state of "formatting". Total, used
        // and every other device detail are left unset, so readers of this cache entry see no
        // usage figures.
        DeviceContextImpl fakeDeviceContext = new DeviceContextImpl();
        fakeDeviceContext.setMacAddress(deviceContext.getMacAddress());
        DeviceState fakeDeviceState = new DeviceState();
        SdcardState fakeSdcardState = new SdcardState();
        fakeSdcardState.setState("formatting");
        fakeDeviceState.setSdcardState(fakeSdcardState);
        fakeDeviceContext.setDeviceState(fakeDeviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(fakeDeviceContext);
    }

    public final void fetchSdcardState(DeviceContext deviceContext) {
        Log.logError("sdCardFormat init start", "");
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
        IOTContextImpl context = new IOTContextImpl(AppContext.getUserContext(), deviceContext);

        GetSdcardStateRequest getSdcardStateRequest = new GetSdcardStateRequest();
        IOTRequest<GetSdcardStateRequest> sdcardRequest = new IOTRequest(context, getSdcardStateRequest);

        // Without an SD card module the method returns without sending anything or touching the
        // view.
        if (cameraModules.getSdCard() != null) {
            SmartDevice smartDevice;
            try {
                smartDevice = DeviceFactory
                        .resolve(cameraModules.getSdCard().getModule().getVersion(), context.getDeviceContext());
            } catch (Exception e) {
                e.printStackTrace();
                // A resolve failure is shown as a failed format, but only while a view is
                // attached; a detached screen is left alone.
                if (!isViewAttached()) {
                    return;
                }

                getView().showFormatFailed();

                return;
            }

            SdCardFormatCallback sdCardFormatCallback = new SdCardFormatCallback(this, deviceContext, 1);
            smartDevice.invoke(sdcardRequest, sdCardFormatCallback);
        }
    }
}
