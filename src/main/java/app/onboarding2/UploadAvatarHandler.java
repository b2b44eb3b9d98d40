/*
 * Handles the reply to the device-config URL lookup started by
 * DeviceAvatarPresenter.fetchConfigServiceUrl. On success it records the avatar name and default
 * flag in the cached device's feature info, then uploads that feature info as JSON to the returned
 * service. A failure reply asks the presenter for the URL again, bounded by its configRetryCount.
 * An error reply skips the upload and shows the complete page.
 */
package app.onboarding2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneView;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceConfigInfoRequest;
import app.callback.ResponseDispatcher;
import app.device2.DeviceHelper;
import requests.RequestHelper;

public final class UploadAvatarHandler extends CloudResponseHandler {
    /**
     * These values are kept exactly as received, so onFailure can pass the same values back to the
     * presenter.
     */
    public final boolean defaultAvatar;
    public final String avatarName;
    public final String deviceId;
    public final DeviceAvatarPresenter presenter;

    public UploadAvatarHandler(DeviceAvatarPresenter presenter,String deviceId,String avatarName,boolean defaultAvatar) {
        this.presenter = presenter;
        this.deviceId = deviceId;
        this.avatarName = avatarName;
        this.defaultAvatar = defaultAvatar;
    }

    @Override
    public final void onFailure(IOTResponse iotResponse) {
        presenter.fetchConfigServiceUrl(deviceId,avatarName,defaultAvatar);
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        GetWebServiceInfoResponse response = (GetWebServiceInfoResponse)iotResponse.getData();
        // The URL is looked up under the same service id the presenter requested, and the upload
        // URL below is built from it.
        final String deviceConfigUrl = response.getServiceUrls().get("device.config-v2");

        //        修改feature info
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        DeviceState deviceState = deviceContext.getDeviceState();
        // A device without state gets one built by DeviceHelper, so the feature info has somewhere
        // to go.
        if (deviceState == null){
            deviceState = DeviceHelper.createDeviceState(deviceContext);
        }
        DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
        // Existing feature info is cloned, so the new avatar values go into a new object that then
        // replaces the old one on the state.
        deviceFeatureInfo = deviceFeatureInfo == null ? new DeviceFeatureInfo() : deviceFeatureInfo.clone();
        DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
        deviceAvatarFeatureInfo = deviceAvatarFeatureInfo == null ? new DeviceAvatarFeatureInfo() : deviceAvatarFeatureInfo;
        deviceAvatarFeatureInfo.setAvatarName(avatarName);
        deviceAvatarFeatureInfo.setDefaultAvatarName(defaultAvatar);
        deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
        deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
        // The context is written back to the cache before the upload, so the local copy changes
        // even if the upload later fails.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

//        上传feature info
        final UploadDeviceConfigInfoRequest uploadDeviceConfigInfoRequest = new UploadDeviceConfigInfoRequest();
        uploadDeviceConfigInfoRequest.setCloudUserName(AppContext.getCurrentLoginAccount());
        uploadDeviceConfigInfoRequest.setToken(AppContext.getLoginToken());
        uploadDeviceConfigInfoRequest.setDeviceId(deviceContext.getDeviceId());
        // The whole feature info is sent, not just its avatar part.
        uploadDeviceConfigInfoRequest.setFeatureInfo(JsonUtils.toJson(deviceFeatureInfo));
        // This is plain string concatenation, so any separator between the service URL and the
        // configured path must come from one of the two parts.
        uploadDeviceConfigInfoRequest.setAppServerUrl(
                deviceConfigUrl + Configuration.getConfig().getTplinkAppServer().getDeviceConfigInfoUrl());
        // The upload reply is routed through a ResponseDispatcher built on this handler with the
        // value 4.
        AppServerService.getInstance().invoke(RequestHelper.build(
                IOTRequest.builder().withRequest(uploadDeviceConfigInfoRequest)),new ResponseDispatcher(this,4));
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
        // Unlike onFailure, this does not retry; setup moves on to the complete page if a view is
        // still attached.
        if (presenter.isViewAttached()){
            ((AlmostDoneView) presenter.getView()).showCompletePage();
        }
    }
}
