/*
 * Reacts to a finished save by turning the directory given at construction plus the fixed name
 * avatar.png into a file URI and asking the media scanner to index it through
 * FileUtils.notifyMediaScanner.
 */
package com.jaltatia.skylight.common.utils.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class AvatarSaveCallback implements FileUtils.FileSaveCallback {

    public final Context context;
    public final String dir;
    public final String fileName;
    public final FileUtils.FileSaveCallback callback = null;

    public AvatarSaveCallback(Context context, String cache) {
        this.context = context;
        this.dir = cache;
        // The name is set only here, so onSaved scans <dir>/avatar.png for every instance.
        fileName = "avatar.png";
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
