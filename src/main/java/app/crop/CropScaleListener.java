package app.crop;

import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;

/**
 * Mode 0 casts to the uCrop GestureCropImageView and any other mode to the widget's. The view
 * passed in must match the mode.
 */
public final class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final int mode;
   public final TransformImageView view;

   public CropScaleListener(TransformImageView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   public final boolean onScale(ScaleGestureDetector detector) {
      switch(this.mode) {
      case 0:
         float scaleFactor = detector.getScaleFactor();
         GestureCropImageView ucropView = (GestureCropImageView)this.view;
         float pivotX = ucropView.G;
         float pivotY = ucropView.H;
         ucropView.e(scaleFactor, pivotX, pivotY);
         break;
      default:
         float widgetScaleFactor = detector.getScaleFactor();
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.view;
         float midX = cropView.midPointX;
         float midY = cropView.midPointY;
         cropView.postScale(widgetScaleFactor, midX, midY);
      }

      // Returning true makes ScaleGestureDetector take the current span as the next baseline. Each
      // scale factor is therefore relative to the previous event and is applied incrementally.
      return true;
   }
}
