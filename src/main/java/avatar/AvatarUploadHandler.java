/*
 * Handles the reply to the presenter's service lookup and chains a second request. It takes the
 * URL returned for the app config service and wraps the current account and the stored feature id
 * into an AppInfo serialised as JSON. It then posts that JSON to the URL plus the configured
 * config-info path. A failed or errored lookup shows an upload error on the edit-avatar screen,
 * but only while the presenter still has a view attached.
 */
package avatar;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.editProfile.editAvatar.EditAvatarActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadAppConfigInfoRequest;

import app.callback.ResponseDispatcher;
import requests.RequestHelper;

public final class AvatarUploadHandler extends CloudResponseHandler {
   public final AvatarPresenter presenter;
   public final String featureId;

   public AvatarUploadHandler(AvatarPresenter presenter, String appInfoId) {
      super();
      this.presenter = presenter;
      this.featureId = appInfoId;
   }

   @Override
   public final void onSuccess(IOTResponse response) {
      Object data = response.getData();
      // Looks up the same service id the presenter requested.
      String serviceUrl = (String)((GetWebServiceInfoResponse)data).getServiceUrls().get("app.config-v2");
      AppInfo appInfo = new AppInfo(AppContext.getCurrentLoginAccount(), this.featureId);
      UploadAppConfigInfoRequest request = new UploadAppConfigInfoRequest();
      request.setCloudUserName(AppContext.getCurrentLoginAccount());
      request.setAppType("IPCAMERA");
      request.setToken(AppContext.getLoginToken());
      request.setFeatureInfo(JsonUtils.toJson(appInfo));
      request.setAppServerUrl(serviceUrl + Configuration.getConfig().getTplinkAppServer().getAppConfigInfoUrl());
      // The upload's result is handled by a ResponseDispatcher built from this handler and the
      // code 19.
      AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)), new ResponseDispatcher(this, 19));
   }

   @Override
   public final void onFailure(IOTResponse response) {
      BasePresenter basePresenter = this.presenter;
      // Checking attachment first avoids calling into a screen that is no longer attached.
      if(basePresenter.isViewAttached()) {
         ((EditAvatarActivity)(AvatarView)basePresenter.getView()).showUploadError();
      }
   }

   @Override
   public final void onError(IOTResponse response) {
      BasePresenter basePresenter = this.presenter;
      if(basePresenter.isViewAttached()) {
         ((EditAvatarActivity)(AvatarView)basePresenter.getView()).showUploadError();
      }
   }
}
