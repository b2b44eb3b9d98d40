/*
 * Applies each pinch step's scale factor to the view around its stored midpoint.
 */
package app.crop;

import android.view.ScaleGestureDetector;

import com.jaltatia.widget.cropImageView.GestureCropImageView;

/**
 * Scales the widget's GestureCropImageView around the gesture midpoint.
 */
public final class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final int mode;
   public final GestureCropImageView view;

   public CropScaleListener(GestureCropImageView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   public final boolean onScale(ScaleGestureDetector detector) {
      switch(this.mode) {
      default:
         float widgetScaleFactor = detector.getScaleFactor();
         GestureCropImageView cropView = this.view;
         float midX = cropView.midPointX;
         float midY = cropView.midPointY;
         cropView.postScale(widgetScaleFactor, midX, midY);
      }

      // Returning true lets the detector rebase, so each factor is relative to the previous event
      // and not to the start of the pinch.
      return true;
   }
}
