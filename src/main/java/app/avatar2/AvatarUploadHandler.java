/*
 * Receives the app server's answer to the avatar service-URL request made by
 * AvatarPresenter.requestAvatarUploadUrl. On success it uploads the avatar file to that service. A
 * failed request goes back to the presenter, whose counter caps the retries. An error response
 * shows its code on the attached view. The result of the upload itself goes to a
 * ResponseDispatcher built with this handler.
 */
package app.avatar2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarRequest;

import app.callback.ResponseDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Handler for avatar upload
 */
public final class AvatarUploadHandler extends CloudResponseHandler
{
    public final AvatarPresenter presenter;
    public final String deviceMac;
    public final String filePath;
    public final String avatarName;
    public final String timestamp;

    public AvatarUploadHandler(AvatarPresenter presenter, String deviceMac, String filePath, String avatarName, String timestamp) {
        super();
        this.presenter = presenter;
        this.deviceMac = deviceMac;
        this.filePath = filePath;
        this.avatarName = avatarName;
        this.timestamp = timestamp;
    }

    @Override
    public void onError(IOTResponse response) {
        // Shows the server's error code on the view. Unlike onFailure, it does not retry.
        BasePresenter basePresenter = this.presenter;
        if(basePresenter.isViewAttached()) {
            NameLocationView view = (NameLocationView)basePresenter.getView();
            ((NameLocationActivity)view).showUploadError(response.getErrorCode().intValue());
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        // Retries with the same arguments. The presenter raises avatarRetryCount and shows error
        // -1 once its limit is passed.
        this.presenter.requestAvatarUploadUrl(this.deviceMac, this.avatarName, this.filePath, this.timestamp);
    }

    @Override
    public void onSuccess(IOTResponse response) {
        // The device is looked up in the user's device cache by MAC to get its device ID for the
        // upload.
        DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.deviceMac);
        UploadDeviceAvatarRequest request = new UploadDeviceAvatarRequest();
        File file = new File(this.filePath);
        try {
            FileInputStream stream = new FileInputStream(file);
            // The file is sent as a stream whose length comes from File.length(). The file name is
            // always avatar.png, whatever the local path is.
            InputStreamEntity entity = new InputStreamEntity(stream);
            entity.setContentType("image/png");
            entity.setContentLength(file.length());
            entity.setFilename("avatar.png");
            // The URL joins the base URL returned for device.avatar-v2 with the avatar path from
            // the app configuration.
            request.setAppServerUrl((String)((GetWebServiceInfoResponse)response.getData()).getServiceUrls().get("device.avatar-v2") + Configuration.getConfig().getTplinkAppServer().getDeviceAvatarUrl());
            request.setAttachment(entity);
            request.setDeviceId(device.getDeviceId());

            AppServerService.getInstance()
                .invoke(IOTRequest.builder().withRequest(request).withUserContext(AppContext.getUserContext()).build(), new ResponseDispatcher(this, 9));
        }
        catch(FileNotFoundException e) {
            // A missing file ends the flow with error -1, the same code shown when retries run
            // out.
            e.printStackTrace();
            BasePresenter basePresenter = this.presenter;
            if(basePresenter.isViewAttached()) {
                ((NameLocationActivity)(NameLocationView)basePresenter.getView()).showUploadError(-1);
            }
        }
    }
}
