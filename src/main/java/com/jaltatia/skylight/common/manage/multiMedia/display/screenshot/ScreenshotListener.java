/*
 * Callbacks for the stages of a screenshot: capture, save and failure, each given the bitmap.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.screenshot;

import android.graphics.Bitmap;

public interface ScreenshotListener {
    void onCaptured(Bitmap bitmap);

    void onSaved(Bitmap bitmap);

    void onFailed(Bitmap bitmap);
}
