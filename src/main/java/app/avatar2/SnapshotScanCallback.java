/*
 * Runs after the crop-avatar directory is listed and decides whether a new avatar must be stored.
 * If a file named <avatar name>.png already exists, it posts a main-thread task (when the view is
 * attached) and stops. Otherwise it resets the presenter's retry counters and either starts the
 * cloud upload or saves locally. It then copies the picked file.
 */
package app.avatar2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.device.avatar.BackgroundTask;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Checks the scanned avatar files and saves the new avatar when none of them matches
 */
public final class SnapshotScanCallback implements FileUtils.FileScanCallback
{
    public final AvatarScanTask owner;

    public SnapshotScanCallback(AvatarScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onScanned(ArrayList files) {
        AvatarScanTask task = this.owner;
        for(Object item: files) {
            FileUtils.FileInfo fileInfo = (FileUtils.FileInfo)item;
            // The match is exact and case-sensitive: name "cat" matches only cat.png.
            if(fileInfo.getFileName().equals(task.avatarName.concat(".png"))) {
                if(task.presenter.isViewAttached()) {
                    new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, 16));
                }

                return;
            }
        }

        // The same timestamp is used by the upload or save step and by the file copy below.
        String timestamp = String.valueOf(System.currentTimeMillis());
        AvatarPresenter presenter = task.presenter;
        Uri fileUri = task.fileUri;
        String path = fileUri.getPath();

        // Both counters restart at 0, so each new avatar gets its own four attempts.
        presenter.avatarRetryCount = 0;
        presenter.configRetryCount = 0;

        DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        String deviceMac = task.deviceMac;
        DeviceContext device = cacheManager.getDevice(deviceMac);
        // Uploads only with a non-empty login token and a device bound to the cloud.
        // BooleanUtils.isTrue treats a null binding as false.
        boolean loggedIn = !StringUtils.isEmpty(AppContext.getLoginToken());
        String avatarName = task.avatarName;
        if(loggedIn && BooleanUtils.isTrue(device.isBoundToCloud())) {
            presenter.requestAvatarUploadUrl(deviceMac, avatarName, path, timestamp);
        }
        else {
            presenter.saveAvatar(deviceMac, avatarName, timestamp, false);
        }

        Context context = task.context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(fileUri.getPath()).getAbsolutePath(), options);
        // Only file-scheme URIs are copied. A copy failure is printed and ignored, so the save or
        // upload above still stands.
        if(fileUri.getScheme().equals("file")) {
            try {
                FileUtils.saveAvatarFromUri(context, deviceMac, fileUri, avatarName.concat(".png"), timestamp);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
