/*
 * Uploads the avatar once the "account.avatar-v2" URL is known. It reads that URL from the stored
 * response and wraps the handler's cacheFile in a stream entity labelled image/png, with the
 * file's current length and the name avatar.png. The request goes to the base URL plus the
 * configured account-avatar path, carries the current user context, and is answered by
 * AvatarUrlResponseHandler. If the file cannot be opened, the stack trace is printed and, when the
 * view is attached, error -1 is shown.
 */
package app.avatar3;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.AvatarUploadResponseHandler;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.AvatarUrlResponseHandler;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropAvatarActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadAccountAvatarRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class AvatarUploadTask implements Runnable {
    /**
     * The handler supplying cacheFile and, through its own presenter field, the view used for
     * error reporting.
     */
    public final AvatarUploadResponseHandler presenter;
    public final IOTResponse response;

    public AvatarUploadTask(AvatarUploadResponseHandler presenter, IOTResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public final void run() {
        AvatarUploadResponseHandler uploadPresenter = presenter;

        String url = (String) ((GetWebServiceInfoResponse) response.getData()).getServiceUrls().get("account.avatar-v2");
        UploadAccountAvatarRequest request = new UploadAccountAvatarRequest();
        try {
            FileInputStream inputStream = new FileInputStream(uploadPresenter.cacheFile);
            InputStreamEntity entity = new InputStreamEntity(inputStream);
            entity.setContentType("image/png");
            // The length is read from the file now, so it should not change between this call and
            // the upload.
            entity.setContentLength(uploadPresenter.cacheFile.length());
            entity.setFilename("avatar.png");
            request.setAppServerUrl(url + Configuration.getConfig().getTplinkAppServer().getAccountAvatarUrl());
            request.setAttachment(entity);

            // Unlike the lookup requests, this one is built directly with the user context rather
            // than through RequestHelper.buildRequest.
            IOTRequest iotRequest = IOTRequest.builder().withRequest(request)
                    .withUserContext(AppContext.getUserContext())
                    .build();
            AppServerService appServerService = AppServerService.getInstance();
            AvatarUrlResponseHandler handler = new AvatarUrlResponseHandler(this);
            appServerService.invoke(iotRequest, handler);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The error is only pushed to the view while one is attached, so nothing is shown on a
            // detached view.
            if (uploadPresenter.presenter.isViewAttached()) {
                ((CropAvatarActivity) (AvatarView) uploadPresenter.presenter.getView()).showUploadError(-1);
            }
        }
    }
}
