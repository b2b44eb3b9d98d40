package com.jaltatia.tpcamera.utils;

import android.content.Intent;
import android.net.Uri;

import com.jaltatia.tpcamera.AppManager;

/**
 * Tells the media store that a saved or deleted file changed, so galleries show it.
 */
public class MediaScanner {
    public static void scanFile(String uri) {
        AppManager.getInstance().getManager().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
    }
}
