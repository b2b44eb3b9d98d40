/*
 * Keeps a device's avatar choice in the device state, the per-user device cache and the local
 * database, and reports to an AvatarView when one is attached. loadAvatar reads the stored
 * DeviceInfo row keyed by MAC. saveAvatar writes the choice into the device's feature info, puts
 * the device back into the cache and inserts or updates the row. uploadAvatar and
 * uploadDeviceConfig each first ask the app server for a service URL and leave the rest to
 * AvatarUploadHandler or DeviceConfigUploadHandler, which may call back into them to retry.
 */
package devicesetting;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;

import requests.RequestHelper;
import app.device2.DeviceHelper;

public final class DeviceAvatarPresenter extends BasePresenter {
   /**
    * Attempt counters for uploadAvatar and uploadDeviceConfig; this class only ever increments
    * them.
    */
   public int avatarRetryCount = 0;
   public int configRetryCount = 0;

   public final void loadAvatar(String deviceMac) {
      // Looks up the row by MAC; nothing is shown when the row is missing or no view is attached.
      DeviceInfo info = (DeviceInfo)AppContext.getDaoSession().getDeviceInfoDao().load(deviceMac);
      if (info != null && this.isViewAttached()) {
         ((AvatarView)this.getView()).showDeviceAvatar(info.getAvatarName(), info.getIsDefaultAvatarName());
      }

   }

   /**
    * skipViewUpdate suppresses only the onAvatarSaved callback; the state, cache and database are
    * written either way.
    */
   public final void saveAvatar(String deviceMac, boolean skipViewUpdate, boolean defaultAvatar, String avatarName, String avatarUrl) {
      DeviceContextImpl device = DeviceHelper.getDeviceContext(deviceMac);
      DeviceState state = device.getDeviceState();
      // A device without state gets a new one from DeviceHelper, so the feature info has somewhere
      // to live.
      if (state == null) {
         state = DeviceHelper.createDeviceState(device);
      }

      DeviceFeatureInfo currentInfo = state.getDeviceFeatureInfo();
      DeviceFeatureInfo featureInfo;
      if (currentInfo == null) {
         featureInfo = new DeviceFeatureInfo();
      } else {
         // Edits go into the clone() result, which is set back on the state below.
         featureInfo = currentInfo.clone();
      }

      DeviceAvatarFeatureInfo avatarInfo = featureInfo.getDeviceAvatarFeatureInfo();
      if (avatarInfo == null) {
         avatarInfo = new DeviceAvatarFeatureInfo();
      }

      avatarInfo.setAvatarName(avatarName);
      avatarInfo.setDefaultAvatarName(defaultAvatar);
      // The timestamp is set on every save, whether the avatar is default or custom.
      featureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
      featureInfo.setDeviceAvatarFeatureInfo(avatarInfo);
      state.setDeviceFeatureInfo(featureInfo);
      // Only a custom avatar replaces the remote URL in device state; a default one leaves the old
      // URL there, though the database row below always takes avatarUrl.
      if (!defaultAvatar) {
         state.setDeviceAvatarRemoteUrl(avatarUrl);
      }

      DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);
      AbstractDao dao = AppContext.getDaoSession().getDeviceInfoDao();
      DeviceInfo stored = (DeviceInfo)dao.load(deviceMac);
      // Upsert by MAC: a missing row is inserted with the MAC as its key, and an existing row is
      // updated with the same three fields.
      if (stored == null) {
         stored = new DeviceInfo();
         stored.setDeviceMac(deviceMac);
         stored.setIsDefaultAvatarName(defaultAvatar);
         stored.setAvatarName(avatarName);
         stored.setDeviceAvatarUrl(avatarUrl);
         dao.insert(stored);
      } else {
         stored.setIsDefaultAvatarName(defaultAvatar);
         stored.setAvatarName(avatarName);
         stored.setDeviceAvatarUrl(avatarUrl);
         dao.update(stored);
      }

      if (this.isViewAttached() && !skipViewUpdate) {
         ((AvatarView)this.getView()).onAvatarSaved(avatarName, defaultAvatar);
      }

   }

   /**
    * The counter is tested before it is raised, so calls at counts 0 to 3 send a request, and the
    * fifth call, at count 4, only shows the error.
    */
   public final void uploadAvatar(String deviceId, String avatarName, String avatarPath) {
      int retries = this.avatarRetryCount;
      // Gives up once the retry count is exceeded.
      if (retries > 3) {
         if (this.isViewAttached()) {
            ((AvatarView)this.getView()).showUploadError();
         }

      } else {
         this.avatarRetryCount = retries + 1;
         GetWebServiceInfoRequest request = new GetWebServiceInfoRequest();
         ArrayList serviceIds = new ArrayList(1);
         StringBuilder idBuilder = new StringBuilder();
         idBuilder.append("device.avatar-v2");
         serviceIds.add(idBuilder.toString());
         request.setServiceIds(serviceIds);
         // The request lists a single service id; the actual upload happens in the handler once
         // the URL comes back.
         IOTRequest iotRequest = RequestHelper.buildWithUserContext(IOTRequest.builder().withRequest(request));
         AppServerService.getInstance().invoke(iotRequest, new AvatarUploadHandler(this, deviceId, avatarPath, avatarName));
      }
   }

   /**
    * Same limit of four requests as uploadAvatar, but with its own counter, so avatar retries do
    * not use up config retries.
    */
   public final void uploadDeviceConfig(String deviceId, String avatarName, String avatarUrl, boolean defaultAvatar) {
      int retries = this.configRetryCount;
      // Gives up once the retry count is exceeded.
      if (retries > 3) {
         if (this.isViewAttached()) {
            ((AvatarView)this.getView()).showUploadError();
         }

      } else {
         this.configRetryCount = retries + 1;
         GetWebServiceInfoRequest request = new GetWebServiceInfoRequest();
         ArrayList serviceIds = new ArrayList(1);
         StringBuilder idBuilder = new StringBuilder();
         idBuilder.append("device.config-v2");
         serviceIds.add(idBuilder.toString());
         request.setServiceIds(serviceIds);
         IOTRequest iotRequest = RequestHelper.buildWithUserContext(IOTRequest.builder().withRequest(request));
         AppServerService.getInstance().invoke(iotRequest, new DeviceConfigUploadHandler(this, deviceId, avatarName, defaultAvatar, avatarUrl));
      }
   }
}
