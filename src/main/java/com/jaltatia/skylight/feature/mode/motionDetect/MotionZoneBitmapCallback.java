/*
 * Hands a loaded bitmap to the motion-zone screen's chooser view. Mode 0 wraps it as the view's
 * background drawable, and every other mode passes it to setBgBitmap.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.ResourceCallback;

public final class MotionZoneBitmapCallback extends ResourceCallback {

    public final int mode;

    public final MotionZoneSettingActivity activity;

    public MotionZoneBitmapCallback(MotionZoneSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object obj) {
        switch (this.mode) {
            case 0:
                this.activity.mDetectChooseView.setBackground(new BitmapDrawable((Bitmap) obj));
                break;
            default:
                this.activity.mDetectChooseView.setBgBitmap((Bitmap) obj);
                break;
        }
    }

}
