/*
 * Finishes an avatar save once the crop-avatar directory has been listed. If a file named after
 * the avatar plus ".png" already exists, it posts a duplicate-name error to the main thread when
 * the view is attached, and saves nothing. Otherwise it records the avatar name in the cached
 * device's feature info and writes the name and a timestamped avatar path into the DeviceInfo
 * table. It then posts a SaveLocationRunnable to the main thread and copies a file-scheme image
 * into the device avatar directory under the same timestamp.
 */
package app.device.avatar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.onBoarding.nameLocation.SaveLocationRunnable;

import app.device2.DeviceHelper;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;

public final class AvatarScanCallback implements FileUtils.FileScanCallback {
    public final AvatarSaveTask task;

    public AvatarScanCallback(AvatarSaveTask task) {
        this.task = task;
    }

    @Override
    public final void onScanned(ArrayList fileList) {
        // The comparison is exact and case-sensitive. For example, avatarName "Kitchen" matches
        // only a file named "Kitchen.png". The first match returns whether or not a view is
        // attached, so an existing name never reaches the save steps below.
        for (Object file : fileList) {
            FileUtils.FileInfo avatarInfo = (FileUtils.FileInfo) file;
            if (avatarInfo.getFileName().equals(this.task.avatarName.concat(".png"))) {
                if (this.task.presenter.isViewAttached()) {
                    // Task 0 of BackgroundTask calls showDuplicateNameError on the view. Posting
                    // it to the main looper keeps that view call on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, 0));
                    return;
                }
                return;
            }
        }
        // The timestamp is taken once and reused in both the stored URL and the saveAvatarFromUri
        // call, so the database path and the saved file get the same timestamp prefix.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String macAddress = this.task.macAddress;
        DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        DeviceContextImpl device = cacheManager.getDevice(macAddress);
        DeviceState deviceState = device.getDeviceState();

        // A device with no state yet gets one from DeviceHelper, so the feature info below always
        // has a state to attach to.
        if (deviceState == null) {
            deviceState = DeviceHelper.createDeviceState(device);
        }

        DeviceFeatureInfo featureInfo = deviceState.getDeviceFeatureInfo();

        // A missing feature info starts empty. An existing one is edited through the object
        // returned by clone(), and that object is then set back on the state below.
        if (featureInfo == null) {
            featureInfo = new DeviceFeatureInfo();
        } else {
            featureInfo = featureInfo.clone();
        }

        DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = featureInfo.getDeviceAvatarFeatureInfo();
        if (deviceAvatarFeatureInfo == null) {
            deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
        }

        deviceAvatarFeatureInfo.setAvatarName(this.task.avatarName);
        deviceAvatarFeatureInfo.setDefaultAvatarName(false);
        // The update time is read from the clock again here, separately from the timestamp string
        // used for the file name.
        featureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
        featureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);

        deviceState.setDeviceFeatureInfo(featureInfo);
        // The device is put back into the user's cache after its state was changed.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(device);

        AbstractDao<DeviceInfo, String> deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        // DeviceInfo rows are keyed by MAC address.
        DeviceInfo deviceInfo = deviceInfoDao.load(macAddress);
        //device folder and file name
        String deviceAvatarUrl = FileUtils.getDeviceAvatarDir(macAddress).concat("/").concat(timestamp).concat(this.task.avatarName).concat(".png");
        // The URL is the device avatar directory, then "/", then timestamp, name and ".png". For
        // example, timestamp "123" and name "Kitchen" give dir + "/123Kitchen.png". A missing row
        // is inserted with the MAC set; an existing row is updated with the same three values.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceMac(macAddress);
            deviceInfo.setIsDefaultAvatarName(false);
            deviceInfo.setAvatarName(this.task.avatarName);
            deviceInfo.setDeviceAvatarUrl(deviceAvatarUrl);
            deviceInfoDao.insert(deviceInfo);
        } else {
            deviceInfo.setIsDefaultAvatarName(false);
            deviceInfo.setAvatarName(this.task.avatarName);
            deviceInfo.setDeviceAvatarUrl(deviceAvatarUrl);
            deviceInfoDao.update(deviceInfo);
        }

        // SaveLocationRunnable is posted with the presenter only while a view is attached.
        if (this.task.presenter.isViewAttached()) {
            new Handler(Looper.getMainLooper()).post(new SaveLocationRunnable(this.task.presenter));
        }

        final Context context = this.task.context;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills opts with the image dimensions and
        // returns no bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(this.task.uri.getPath()).getAbsolutePath(), opts);
        // Only a URI whose scheme is "file" is copied. It is copied under the avatar name plus
        // ".png" and the shared timestamp. A failure is printed and not rethrown.
        if (this.task.uri.getScheme().equals("file")) {
            try {
                FileUtils.saveAvatarFromUri(context, macAddress, this.task.uri, this.task.avatarName.concat(".png"), timestamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
