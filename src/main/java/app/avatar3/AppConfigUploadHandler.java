/*
 * Handles the reply to a web-service lookup for the "app.config-v2" service. On success it takes
 * that service's URL and builds an upload request carrying the login account, token, app type and
 * an AppInfo serialised to JSON. It then sends the request through the shared AppServerService
 * with a ResponseDispatcher wrapping this handler. Failure and error replies only query whether
 * the presenter's view is attached.
 */
package app.avatar3;

import app.callback.ResponseDispatcher;
import requests.RequestHelper;
import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadAppConfigInfoRequest;

public final class AppConfigUploadHandler extends CloudResponseHandler {
    public final AvatarPresenter presenter;
    public final String appVersion;

    public AppConfigUploadHandler(AvatarPresenter presenter) {
        super();

        this.presenter = presenter;
        this.appVersion = "";
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        // The cast assumes the reply data is a GetWebServiceInfoResponse; if the map lacks the
        // key, url is null and the concatenation below turns it into the text "null".
        String url = (String) ((GetWebServiceInfoResponse) response.getData()).getServiceUrls().get("app.config-v2");
        AppInfo appInfo = new AppInfo(AppContext.getCurrentLoginAccount(), appVersion);
        UploadAppConfigInfoRequest request = new UploadAppConfigInfoRequest();
        request.setCloudUserName(AppContext.getCurrentLoginAccount());
        request.setAppType("IPCAMERA");
        request.setToken(AppContext.getLoginToken());
        request.setFeatureInfo(JsonUtils.toJson(appInfo));
        // The target is the looked-up base URL followed by the configured app-config path.
        request.setAppServerUrl(url + Configuration.getConfig().getTplinkAppServer().getAppConfigInfoUrl());
        IOTRequest iotRequest = RequestHelper.buildRequest(IOTRequest.builder().withRequest(request));
        AppServerService appServerService = AppServerService.getInstance();
        ResponseDispatcher dispatcher = new ResponseDispatcher(this, 17);
        appServerService.invoke(iotRequest, dispatcher);
    }

    @Override
    public final void onFailure(IOTResponse response) {

        presenter.isViewAttached();
    }

    @Override
    public final void onError(IOTResponse response) {

        presenter.isViewAttached();
    }
}
