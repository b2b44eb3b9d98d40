/*
 * Handles the outcome of a copy into the crop avatar folder: on success it builds a file URI from
 * dir and fileName and broadcasts a media scan through FileUtils.notifyMediaScanner.
 * UriAvatarSaveCallback creates it for its second copy, so onSaved runs on that copy's worker
 * thread.
 */
package com.jaltatia.skylight.common.utils.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class CropAvatarScanCallback implements FileUtils.FileSaveCallback {

    public final Context context;
    public final String dir;
    public final String fileName;
    public final FileUtils.FileSaveCallback callback = null;

    public CropAvatarScanCallback(Context context, String cropAvatarDir, String fileName) {
        this.context = context;
        this.dir = cropAvatarDir;
        this.fileName = fileName;
    }

    @Override
    public final void onSaved() {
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
