/*
 * Handles the outcome of copying a cropped image into a device's avatar folder: on success it
 * builds a file URI from dir and fileName and broadcasts a media scan through
 * FileUtils.notifyMediaScanner.
 */
package com.jaltatia.skylight.common.utils.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class DeviceAvatarScanCallback implements FileUtils.FileSaveCallback {

    public final Context context;
    public final String dir;
    public final String fileName;
    public final FileUtils.FileSaveCallback callback = null;

    public DeviceAvatarScanCallback(Context context, String deviceAvatarDir, String fileName) {
        this.context = context;
        this.dir = deviceAvatarDir;
        this.fileName = fileName;
    }

    @Override
    public final void onSaved() {
        // Runs on the FileCopyTask worker thread that copyFileAsync starts, not on the main
        // thread.
        final Uri uri = Uri.fromFile(new File(dir, fileName));
        FileUtils.notifyMediaScanner(context, uri);
        if (callback != null) {
            callback.onSaved();
        }
    }

    @Override
    public final void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
