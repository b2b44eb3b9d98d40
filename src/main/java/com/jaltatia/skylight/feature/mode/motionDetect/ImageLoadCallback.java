/*
 * Hands a loaded bitmap to a detection grid view, chosen by type. Type 0 wraps it in a
 * BitmapDrawable and sets it as the background of MotionDetectActivity's grid. Type 1 passes it to
 * that grid's setBgBitmap. Any other type passes it to MotionDetectCurrentActivity's grid.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.ResourceCallback;

import com.jaltatia.skylight.feature.base.TPActivity;

public final class ImageLoadCallback extends ResourceCallback {
  public final TPActivity activity;
  public final int type;

  public ImageLoadCallback(TPActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onResourceReady(Object obj) {
    switch (this.type) {
      case 0: {
        // The delivered object is cast to Bitmap in every branch, so the load must be a bitmap
        // load.
        BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) obj);
        ((MotionDetectActivity) this.activity).mDetectionGridView.setBackground(bitmapDrawable);
        break;
      }
      case 1: {
        ((MotionDetectActivity) this.activity).mDetectionGridView.setBgBitmap((Bitmap) obj);
        break;
      }
      default:
        ((MotionDetectCurrentActivity) this.activity).mDetectionGridView.setBgBitmap((Bitmap) obj);
        break;
    }
  }
}
