/*
 * Handles the second step of a config upload started by DeviceAvatarPresenter.uploadDeviceConfig,
 * which first asks for the "device.config-v2" service URL. On success it rebuilds the device's
 * feature info with the chosen avatar name and default flag and puts the device back into the
 * cache. It then posts that feature info as JSON, with the login account and token, to the service
 * URL plus the configured config path. An error asks the presenter to try again against its config
 * retries; a failure shows an upload error only for a default avatar.
 */
package devicesetting;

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
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceConfigInfoRequest;

import app.callback.ResponseDispatcher;
import app.device2.DeviceHelper;
import requests.RequestHelper;

public final class DeviceConfigUploadHandler extends CloudResponseHandler {
   public final String avatarName;
   public final String avatarUrl;
   public final boolean defaultAvatar;
   public final String deviceId;
   public final DeviceAvatarPresenter presenter;

   public DeviceConfigUploadHandler(DeviceAvatarPresenter presenter, String deviceId, String avatarName, boolean defaultAvatar, String avatarUrl) {
      this.presenter = presenter;
      this.deviceId = deviceId;
      this.avatarName = avatarName;
      this.defaultAvatar = defaultAvatar;
      this.avatarUrl = avatarUrl;
   }

   @Override
   public final void onError(IOTResponse response) {
      // Retries through the presenter, which stops sending after four requests and shows an error
      // on the next call.
      this.presenter.uploadDeviceConfig(this.deviceId, this.avatarName, this.avatarUrl, this.defaultAvatar);
   }

   @Override
   public final void onFailure(IOTResponse response) {
      // For a custom avatar, a failure here shows nothing.
      if (this.presenter.isViewAttached() && this.defaultAvatar) {
         ((AvatarView)this.presenter.getView()).showUploadError();
      }

   }

   @Override
   public final void onSuccess(IOTResponse response) {
      // Looks up the URL by the same key the presenter requested.
      String serviceUrl = (String)((GetWebServiceInfoResponse)response.getData()).getServiceUrls().get("device.config-v2");
      DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.deviceId);
      // Uses the same fallbacks as saveAvatar: a new state if none exists, new or cloned feature
      // info, and new avatar info if none exists; unlike saveAvatar, no timestamp is set.
      DeviceState state = device.getDeviceState();
      if (state == null) {
         state = DeviceHelper.createDeviceState(device);
      }

      DeviceFeatureInfo featureInfo = state.getDeviceFeatureInfo();
      if (featureInfo == null) {
         featureInfo = new DeviceFeatureInfo();
      } else {
         featureInfo = featureInfo.clone();
      }

      DeviceAvatarFeatureInfo avatarInfo = featureInfo.getDeviceAvatarFeatureInfo();
      if (avatarInfo == null) {
         avatarInfo = new DeviceAvatarFeatureInfo();
      }

      avatarInfo.setAvatarName(this.avatarName);
      avatarInfo.setDefaultAvatarName(this.defaultAvatar);
      featureInfo.setDeviceAvatarFeatureInfo(avatarInfo);
      DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);
      UploadDeviceConfigInfoRequest request = new UploadDeviceConfigInfoRequest();
      request.setCloudUserName(AppContext.getCurrentLoginAccount());
      request.setToken(AppContext.getLoginToken());
      request.setDeviceId(device.getDeviceId());
      // The JSON is built from the edited featureInfo, so it carries the new avatar name and
      // default flag.
      request.setFeatureInfo(JsonUtils.toJson(featureInfo));
      request.setAppServerUrl(serviceUrl + Configuration.getConfig().getTplinkAppServer().getDeviceConfigInfoUrl());
      IOTRequest iotRequest = RequestHelper.buildWithUserContext(IOTRequest.builder().withRequest(request));
      AppServerService.getInstance().invoke(iotRequest, new ResponseDispatcher(this, 5));
   }
}
