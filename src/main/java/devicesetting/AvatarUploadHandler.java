/*
 * Handles the second step of an avatar upload started by DeviceAvatarPresenter.uploadAvatar, which
 * asks the app server for the "device.avatar-v2" service URL and hands the reply here. On success,
 * the PNG at avatarPath is sent as an attachment to that URL plus the configured avatar path, for
 * the device found by deviceId in the device cache. On failure, the presenter is asked to upload
 * again, which uses one of its retries. On error, or when the file cannot be opened, an attached
 * view shows an upload error.
 */
package devicesetting;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarRequest;

import callbacks.ResponseDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class AvatarUploadHandler extends CloudResponseHandler {
   public final String deviceId;
   public final String avatarName;
   public final String avatarPath;
   public final DeviceAvatarPresenter presenter;

   public AvatarUploadHandler(DeviceAvatarPresenter presenter, String deviceId, String avatarPath, String avatarName) {
      this.presenter = presenter;
      this.deviceId = deviceId;
      this.avatarPath = avatarPath;
      this.avatarName = avatarName;
   }

   @Override
   public final void onError(IOTResponse response) {
      if (this.presenter.isViewAttached()) {
         AvatarView view = (AvatarView)this.presenter.getView();
         // Every error code, 0 or any other, leads to the same message.
         switch(response.getErrorCode()) {
         case 0:
         default:
            view.showUploadError();
         }
      }

   }

   @Override
   public final void onFailure(IOTResponse response) {
      this.presenter.uploadAvatar(this.deviceId, this.avatarName, this.avatarPath);
   }

   @Override
   public final void onSuccess(IOTResponse response) {
      // Reads the device from the per-user cache; the request later takes its id from this device,
      // not from the stored deviceId.
      DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.deviceId);
      UploadDeviceAvatarRequest request = new UploadDeviceAvatarRequest();
      File file = new File(this.avatarPath);

      try {
         FileInputStream stream = new FileInputStream(file);
         InputStreamEntity entity = new InputStreamEntity(stream);
         // Declared as image/png with the file's byte length and the fixed name avatar.png,
         // whatever the local file is called.
         entity.setContentType("image/png");
         entity.setContentLength(file.length());
         entity.setFilename("avatar.png");
         StringBuilder keyBuilder = new StringBuilder();
         keyBuilder.append("device.avatar-v2");
         // This is the same key the presenter sent in the service-info request, so the lookup
         // finds that URL in the response map.
         String serviceKey = keyBuilder.toString();
         request.setAppServerUrl(((GetWebServiceInfoResponse)response.getData()).getServiceUrls().get(serviceKey) + Configuration.getConfig().getTplinkAppServer().getDeviceAvatarUrl());
         request.setDeviceId(device.getDeviceId());
         request.setAttachment(entity);
         IOTRequest iotRequest = IOTRequest.builder().withRequest(request).withUserContext(AppContext.getUserContext()).build();
         AppServerService service = AppServerService.getInstance();
         ResponseDispatcher dispatcher = new ResponseDispatcher(7, this, device);
         service.invoke(iotRequest, dispatcher);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         if (this.presenter.isViewAttached()) {
            ((AvatarView)this.presenter.getView()).showUploadError();
         }
      }

   }
}
