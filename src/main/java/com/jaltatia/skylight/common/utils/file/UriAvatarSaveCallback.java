/*
 * Finishes saveAvatarFromUri: when the copy into the device avatar folder succeeds, it broadcasts
 * a media scan for <dir>/<fileName>, then copies the original source path into the crop avatar
 * folder under the same fileName, where a CropAvatarScanCallback scans that copy. onSaved runs on
 * the first copy's worker thread, so the second copy starts yet another thread.
 */
package com.jaltatia.skylight.common.utils.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public final class UriAvatarSaveCallback implements FileUtils.FileSaveCallback {

    public final Context context;
    public final String dir;
    public final String fileName;
    public final FileUtils.FileSaveCallback callback = null;
    public final Uri sourceUri;

    public UriAvatarSaveCallback(Context context, Uri uri,
                                 String dir, String fileName) {
        this.context = context;
        this.dir = dir;
        this.fileName = fileName;
        this.sourceUri = uri;
    }

    @Override
    public final void onSaved() {
        final Uri uri = Uri.fromFile(new File(dir, fileName));
        FileUtils.notifyMediaScanner(context, uri);
        if (callback != null) {
            callback.onSaved();
        }

        // Also keep a copy of the source image in the crop avatar directory
        final String cropDir = FileUtils.getDeviceCropAvatarDir();
        // An empty crop folder path skips the second copy, since copyFileAsync would only report
        // an error.
        if (!StringUtils.isEmpty(cropDir)) {
            final CropAvatarScanCallback cropCallback = new CropAvatarScanCallback(context, cropDir, fileName);
            FileUtils.copyFileAsync(sourceUri.getPath(), cropDir, fileName, cropCallback);
        }
    }

    @Override
    public final void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
