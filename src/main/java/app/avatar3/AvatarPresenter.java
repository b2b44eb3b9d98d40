/*
 * Starts an avatar upload with two separate lookups sent one after the other. The first asks for
 * the "app.config-v2" URL and is answered by AppConfigUploadHandler. The second asks for the
 * "account.avatar-v2" URL and is answered by AvatarUploadResponseHandler, which holds the file to
 * upload.
 */
package app.avatar3;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.AvatarUploadResponseHandler;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;
import requests.RequestHelper;

import java.io.File;
import java.util.ArrayList;

public final class AvatarPresenter extends BasePresenter {
    public final void uploadAvatar(File file) {
        GetWebServiceInfoRequest getServiceRequest = new GetWebServiceInfoRequest();
        ArrayList<String> serviceIds = new ArrayList<>(1);
        serviceIds.add("app.config-v2");
        getServiceRequest.setServiceIds(serviceIds);
        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(getServiceRequest)), new AppConfigUploadHandler(this));

        // Fresh request and list objects are built for the second lookup instead of reusing the
        // ones already handed to the first invoke.
        getServiceRequest = new GetWebServiceInfoRequest();
        serviceIds = new ArrayList<>(1);
        serviceIds.add("account.avatar-v2");
        getServiceRequest.setServiceIds(serviceIds);
        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(getServiceRequest)), new AvatarUploadResponseHandler(this, file));
    }
}
