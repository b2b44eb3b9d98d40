/*
 * Handles the result of a web-service-info lookup. On success it uploads the image at avatarPath
 * as a PNG attachment to the base URL returned under "device.avatar-v2" plus the configured avatar
 * path, passing this handler to a ResponseDispatcher for the upload. A failure response makes the
 * presenter fetch the service URL again. An error, including a missing image file, shows the
 * complete page if the view is still attached.
 */
package app.onboarding2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneView;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarRequest;

import app.callback.ResponseDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class AvatarUploadCallback extends CloudResponseHandler {
    public final DeviceAvatarPresenter presenter;
    public final String deviceId;
    public final String avatarPath;
    public final String label;

    public AvatarUploadCallback(DeviceAvatarPresenter presenter, String deviceId, String avatarPath, String label) {
        this.presenter = presenter;
        this.deviceId = deviceId;
        this.avatarPath = avatarPath;
        this.label = label;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        // The device is looked up in the cache by deviceId, and the request takes its ID from that
        // context.
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(
                AppContext.getUserContext()).getDevice(deviceId);
        UploadDeviceAvatarRequest request = new UploadDeviceAvatarRequest();
        File file = new File(avatarPath);
        try {
            // If the file is missing, FileNotFoundException goes to onError(null); onError never
            // reads its argument, so the null is harmless there.
            FileInputStream ins = new FileInputStream(file);
            InputStreamEntity entity = new InputStreamEntity(ins);
            entity.setContentType("image/png");
            // The content length is the file size read at this moment.
            entity.setContentLength(file.length());
            entity.setFilename("avatar.png");
            GetWebServiceInfoResponse webServiceInfoResult = (GetWebServiceInfoResponse) response.getData();
            String baseUrl = (String) webServiceInfoResult.getServiceUrls().get("device.avatar-v2");
            String relativeUrl = Configuration.getConfig().getTplinkAppServer().getDeviceAvatarUrl();
            // Base and relative URL are joined directly, with no separator added.
            request.setAppServerUrl(baseUrl + relativeUrl);
            request.setDeviceId(deviceContext.getDeviceId());
            request.setAttachment(entity);
            IOTRequest app = IOTRequest.builder().withRequest(request).withUserContext(AppContext.getUserContext()).build();
            AppServerService.getInstance().invoke(app, new ResponseDispatcher(this, 3));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onError(null);
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        // A failure restarts the lookup with the same device, label and path; this class sets no
        // retry limit.
        presenter.fetchAvatarServiceUrl(deviceId, label, avatarPath);
    }

    @Override
    public void onError(IOTResponse response) {
        // Checked so the view is not touched after it has detached.
        if (presenter.isViewAttached()) {
            ((AlmostDoneView) presenter.getView())
                    .showCompletePage();
        }
    }
}
