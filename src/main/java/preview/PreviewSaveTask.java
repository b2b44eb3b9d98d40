/*
 * Writes a bitmap for one StreamDisplayClient to disk and then notifies the client's handler. In
 * mode 0 it stores a JPEG at quality 90 under the PTZ directory, named after the cached PTZ
 * position, and signals code 21; in any other mode it replaces the device's preview PNG, records
 * the new path in the DeviceInfo table and the device cache, and signals code 17. The client's mac
 * selects the directory or file name, the cache entry and the database row.
 */
package preview;

import android.graphics.Bitmap;
import android.os.Handler;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayClient;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.StreamPtzData;
import com.jaltatia.skylight.common.utils.PtzUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.greendao.AbstractDao;

public final class PreviewSaveTask implements Runnable {
    public final Bitmap bitmap;
    public final StreamDisplayClient client;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                StreamDisplayClient streamDisplayClient = this.client;
                String mac = streamDisplayClient.mac;
                // No write happens unless the cache has PTZ data for this mac with both
                // coordinates set.
                StreamPtzData streamPtzData = (StreamPtzData) PtzUtil.ptzCache.get(mac);
                if (streamPtzData != null) {
                    Integer x = streamPtzData.x;
                    if (x != null && streamPtzData.y != null) {
                        // Name comes from the coordinates, e.g. x 12, y -4 gives "12,-4.png", so a
                        // later save at the same position replaces this file.
                        String fileName = String.valueOf(x).concat(",").concat(String.valueOf(streamPtzData.y)).concat(".png");
                        String clientMac = streamDisplayClient.mac;
                        Bitmap bitmap = this.bitmap;
                        File file = new File(FileUtils.getPtzDir(clientMac), fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        // Errors are printed and swallowed, so the handler below is notified even
                        // when nothing was written.
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Handler handler = streamDisplayClient.handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(21);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                StreamDisplayClient streamDisplayClient2 = this.client;
                String mac2 = streamDisplayClient2.mac;
                // listFiles returns null for a missing or unreadable directory, hence the null
                // check.
                File[] listFiles = new File(FileUtils.getPreviewDir()).listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File oldPreview : listFiles) {
                        // Earlier previews whose names contain this mac in dash form are deleted
                        // before the new one is written.
                        if (oldPreview.getName().contains(SystemTools.formatMacWithDash(mac2))) {
                            oldPreview.delete();
                        }
                    }
                }
                Bitmap bitmap2 = this.bitmap;
                StringBuilder builder = new StringBuilder("pre_");
                builder.append(SystemTools.formatMacWithDash(streamDisplayClient2.mac));
                builder.append("_");
                // Names look like pre_<dashed mac>_<millis>.png, so each save gets a fresh name
                // and old ones are found by the mac.
                builder.append(System.currentTimeMillis());
                builder.append(".png");
                String previewName = builder.toString();
                File previewFile = new File(FileUtils.getPreviewDir(), previewName);
                if (previewFile.exists()) {
                    previewFile.delete();
                }
                try {
                    FileOutputStream fileOutputStream2 = new FileOutputStream(previewFile);
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream2);
                    fileOutputStream2.flush();
                    fileOutputStream2.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The same absolute path is stored in the database row and in the device cache.
                String absolutePath = previewFile.getAbsolutePath();
                AbstractDao abstractDao = AppContext.getDaoSession().getDeviceInfoDao();
                // greenDAO load returns null for an unknown key, so a first save creates a
                // DeviceInfo for this mac; insertOrReplace then inserts or overwrites the row.
                DeviceInfo deviceInfo = (DeviceInfo) abstractDao.load(streamDisplayClient2.mac);
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceMac(streamDisplayClient2.mac);
                }
                deviceInfo.setPreImageUrl(absolutePath);
                abstractDao.insertOrReplace(deviceInfo);
                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(streamDisplayClient2.mac);
                deviceContext.setPreImageUrl(absolutePath);
                // A fresh DeviceContextImpl carrying only the mac and path is passed to the cache
                // of the current user context.
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                Handler handler2 = streamDisplayClient2.handler;
                if (handler2 != null) {
                    // Notification also follows a failed write, as with code 21 in mode 0.
                    handler2.sendEmptyMessage(17);
                    return;
                }
                return;
        }
    }

    /**
     * mode picks the branch of run: 0 for the PTZ snapshot, anything else for the preview.
     */
    public PreviewSaveTask(StreamDisplayClient streamDisplayClient, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.client = streamDisplayClient;
        this.bitmap = bitmap;
    }
}
