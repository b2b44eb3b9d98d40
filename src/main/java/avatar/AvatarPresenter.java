package avatar;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;

import java.util.ArrayList;

import requests.RequestHelper;

public final class AvatarPresenter extends BasePresenter {
   /**
    * Requests the app config service URL; appInfoId is passed on as the feature id stored by the
    * upload.
    */
   public final void requestAppConfig(String appInfoId) {
      GetWebServiceInfoRequest request = new GetWebServiceInfoRequest();
      ArrayList<String> serviceIds = new ArrayList<>(1);
      serviceIds.add("app.config-v2");
      request.setServiceIds(serviceIds);
      AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)), new AvatarUploadHandler(this, appInfoId));
   }
}
