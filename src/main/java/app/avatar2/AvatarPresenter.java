/*
 * Starts the cloud upload of a device avatar and its config by asking the app server for a service
 * URL, and can also save an avatar locally in the device cache and database. Each request method
 * passes its arguments to a response handler. On failure, that handler calls the same request
 * method again, so a counter on this presenter caps each retry loop. SnapshotScanCallback resets
 * both counters before a new avatar. Errors go to the attached view, cast to NameLocationActivity.
 */
package app.avatar2;

import android.os.Handler;
import android.os.Looper;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;

import app.animation.BackgroundTask;

import app.device.avatar.NamedThreadFactory;

import app.device2.DeviceHelper;

import requests.RequestHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;

/**
 * Presenter for Avatar
 */
public final class AvatarPresenter extends BasePresenter {
    public ExecutorService executor;
    /**
     * Number of avatar URL requests since the last reset. requestAvatarUploadUrl raises it and
     * SnapshotScanCallback sets it back to 0. configRetryCount does the same for
     * requestConfigUploadUrl.
     */
    public int avatarRetryCount = 0;
    public int configRetryCount = 0;

    public AvatarPresenter() {
        if(executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(9));
    }

    /**
     * Static so that ConfigUploadHandler.onFailure can call it again with the presenter it holds.
     * Starting from a count of 0, calls one to four each send a request and leave the count at 4.
     * The fifth call sees 4 > 3 and shows error -1 instead.
     */
    public static void requestConfigUploadUrl(AvatarPresenter presenter, String deviceMac, String avatarName, String timestamp) {
        // Gives up with an error once more than three requests have been made
        if(presenter.configRetryCount > 3) {
            if(presenter.isViewAttached()) {
                NameLocationView view = (NameLocationView)presenter.getView();
                ((NameLocationActivity)view).showUploadError(-1);
            }

            return;
        }

        // The count is raised before sending, so a failure that calls this method again sees this
        // attempt already counted.
        ++presenter.configRetryCount;
        GetWebServiceInfoRequest request = new GetWebServiceInfoRequest();
        ArrayList<String> serviceIds = new ArrayList<>(1);
        serviceIds.add("device.config-v2");
        request.setServiceIds(serviceIds);
        // The handler keeps the original arguments, so it can build the config upload on success
        // and retry with the same values on failure.
        AppServerService.getInstance()
            .invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)), new ConfigUploadHandler(presenter, deviceMac, avatarName, timestamp));
    }

    /**
     * Uses the same four-request cap as the config path. The file path goes to
     * AvatarUploadHandler, which streams that file once the URL arrives.
     */
    public final void requestAvatarUploadUrl(String deviceMac, String avatarName, String filePath, String timestamp) {
        // Gives up with an error once more than three requests have been made
        if(this.avatarRetryCount > 3) {
            if(this.isViewAttached()) {
                NameLocationView view = (NameLocationView)this.getView();
                ((NameLocationActivity)view).showUploadError(-1);
            }

            return;
        }

        ++this.avatarRetryCount;
        GetWebServiceInfoRequest request = new GetWebServiceInfoRequest();
        ArrayList<String> serviceIds = new ArrayList<>(1);
        serviceIds.add("device.avatar-v2");
        request.setServiceIds(serviceIds);
        AppServerService.getInstance()
            .invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)), new AvatarUploadHandler(this, deviceMac, filePath, avatarName, timestamp));
    }

    /**
     * Writes the new avatar name into the cached device state and into the DeviceInfo row keyed by
     * MAC. Unless silent is set or the view is detached, it then posts work carrying the file path
     * to the main thread.
     */
    public final void saveAvatar(String deviceMac, String avatarName, String timestamp, boolean silent) {
        DeviceContextImpl device = DeviceHelper.getDeviceContext(deviceMac);
        DeviceState deviceState = device.getDeviceState();
        if(deviceState == null) {
            deviceState = DeviceHelper.createDeviceState(device);
        }

        DeviceFeatureInfo featureInfo = deviceState.getDeviceFeatureInfo();
        if(featureInfo == null) {
            featureInfo = new DeviceFeatureInfo();
        }
        else {
            // Edits a clone of the cached feature info. The clone is stored back into the state by
            // setDeviceFeatureInfo below.
            featureInfo = featureInfo.clone();
        }

        DeviceAvatarFeatureInfo avatarInfo = featureInfo.getDeviceAvatarFeatureInfo();
        if(avatarInfo == null) {
            avatarInfo = new DeviceAvatarFeatureInfo();
        }

        avatarInfo.setAvatarName(avatarName);
        avatarInfo.setDefaultAvatarName(Boolean.FALSE);
        featureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
        featureInfo.setDeviceAvatarFeatureInfo(avatarInfo);
        deviceState.setDeviceFeatureInfo(featureInfo);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);
        AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        DeviceInfo deviceInfo = (DeviceInfo)deviceInfoDao.load(deviceMac);
        // Example: timestamp "123" and name "cat" give <avatar dir>/123cat.png, so each new
        // timestamp gives a new file name.
        String avatarPath = FileUtils.getDeviceAvatarDir(deviceMac).concat("/").concat(timestamp).concat(avatarName).concat(".png");
        if(deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceMac(deviceMac);
            deviceInfo.setIsDefaultAvatarName(false);
            deviceInfo.setAvatarName(avatarName);
            deviceInfo.setDeviceAvatarUrl(avatarPath);
            deviceInfoDao.insert(deviceInfo);
        }
        else {
            deviceInfo.setIsDefaultAvatarName(false);
            deviceInfo.setAvatarName(avatarName);
            deviceInfo.setDeviceAvatarUrl(avatarPath);
            deviceInfoDao.update(deviceInfo);
        }

        if(this.isViewAttached() && !silent) {
            // Handler.post on the main looper runs this BackgroundTask on the UI thread.
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(24, this, avatarPath));
        }
    }
}
