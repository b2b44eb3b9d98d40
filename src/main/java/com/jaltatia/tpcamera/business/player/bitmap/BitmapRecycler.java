package com.jaltatia.tpcamera.business.player.bitmap;

import android.graphics.Bitmap;

/**
 * Frees a picture's pixels once nothing shows it any more.
 */
public class BitmapRecycler {
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
