/*
 * Receives the app server's answer to the config service-URL request made by
 * AvatarPresenter.requestConfigUploadUrl. On success it writes the new avatar name into the cached
 * device's avatar feature info and puts the device back in the cache. It then uploads that feature
 * info as JSON, along with the login account and token. Failures retry through the presenter's
 * capped counter, and error responses show their code on the view.
 */
package app.avatar2;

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
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceConfigInfoRequest;

import app.callback.ResponseDispatcher;

import requests.RequestHelper;

public final class ConfigUploadHandler extends CloudResponseHandler {
    public final AvatarPresenter presenter;
    public final String deviceMac;
    public final String avatarName;
    public final String timestamp;

    public ConfigUploadHandler(AvatarPresenter presenter, String deviceMac, String avatarName, String timestamp) {
        super();
        this.presenter = presenter;
        this.deviceMac = deviceMac;
        this.avatarName = avatarName;
        this.timestamp = timestamp;
    }

    @Override
    public void onError(IOTResponse response) {
        AvatarPresenter avatarPresenter = this.presenter;
        if(avatarPresenter.isViewAttached()) {
            NameLocationView view = (NameLocationView)avatarPresenter.getView();
            ((NameLocationActivity)view).showUploadError(response.getErrorCode().intValue());
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        // Goes through the static method so that configRetryCount on the shared presenter limits
        // the retries.
        AvatarPresenter.requestConfigUploadUrl(this.presenter, this.deviceMac, this.avatarName, this.timestamp);
    }

    @Override
    public void onSuccess(IOTResponse response) {
        // The URL is read under the same key that was requested, and the config path is appended
        // to it below.
        String serviceUrl = (String)((GetWebServiceInfoResponse)response.getData()).getServiceUrls().get("device.config-v2");

        DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.deviceMac);
        DeviceState deviceState = device.getDeviceState();
        if(deviceState == null) {
            // A device with no state gets a fresh DeviceState here, not one from DeviceHelper as
            // in saveAvatar.
            deviceState = new DeviceState();
        }

        DeviceFeatureInfo featureInfo = deviceState.getDeviceFeatureInfo();
        if(featureInfo == null) {
            featureInfo = new DeviceFeatureInfo();
        }
        else {
            featureInfo = featureInfo.clone();
        }

        DeviceAvatarFeatureInfo avatarInfo = featureInfo.getDeviceAvatarFeatureInfo();
        if(avatarInfo == null) {
            avatarInfo = new DeviceAvatarFeatureInfo();
            // Only when no avatar info existed is a new one attached to the feature info and the
            // state set on the device.
            featureInfo.setDeviceAvatarFeatureInfo(avatarInfo);
            device.setDeviceState(deviceState);
        }

        avatarInfo.setAvatarName(this.avatarName);
        avatarInfo.setDefaultAvatarName(Boolean.FALSE);
        // The device is put back in the cache before the upload is sent, so the cache holds the
        // new name whatever the upload's outcome.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);

        UploadDeviceConfigInfoRequest request = new UploadDeviceConfigInfoRequest();
        request.setCloudUserName(AppContext.getCurrentLoginAccount());
        request.setToken(AppContext.getLoginToken());
        request.setDeviceId(device.getDeviceId());
        // The body carries the whole feature info object as JSON, not only the avatar fields.
        request.setFeatureInfo(JsonUtils.toJson(featureInfo));
        request.setAppServerUrl(serviceUrl + Configuration.getConfig().getTplinkAppServer().getDeviceConfigInfoUrl());
        AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)), new ResponseDispatcher(this, 10));
    }
}
