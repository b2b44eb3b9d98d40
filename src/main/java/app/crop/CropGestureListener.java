/*
 * Turns double taps and scrolls into zoom and pan on a GestureCropImageView target when mode is 1;
 * any other mode falls back to the default handling of SimpleOnGestureListener.
 */
package app.crop;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Mode 1 drives the widget's GestureCropImageView; other modes keep the default gestures.
 */
public final class CropGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final int mode;
   public final Object target;

   public CropGestureListener(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   public final boolean onDoubleTap(MotionEvent event) {
      switch(this.mode) {
      case 1:
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.target;
         float widgetTargetScale = cropView.getDoubleTapTargetScale();
         // At the maximum scale a double tap zooms back out.
         if (widgetTargetScale >= cropView.getMaxScale()) {
            widgetTargetScale = cropView.getMinScale();
         }

         float widgetX = event.getX();
         float widgetY = event.getY();
         if (widgetTargetScale > cropView.getMaxScale()) {
            widgetTargetScale = cropView.getMaxScale();
         }

         float widgetCurrentScale = cropView.getCurrentScale();
         // The task animates by the difference around the tap point; at scale 2 with a target of 5
         // the delta is 3, and at the maximum the delta is negative, so the view zooms out to the
         // minimum.
         CropZoomTask widgetZoomTask = new CropZoomTask(cropView, widgetCurrentScale, widgetTargetScale - widgetCurrentScale, widgetX, widgetY);
         // Stored in zoomRunnable before posting, so the view keeps a handle on the running zoom.
         cropView.post(cropView.zoomRunnable = widgetZoomTask);
         return super.onDoubleTap(event);
      default:
         return super.onDoubleTap(event);
      }
   }

   public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      switch(this.mode) {
      case 1:
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.target;
         // GestureDetector reports distance as the previous position minus the current one, so
         // negating it moves the image with the finger; returning true marks the scroll as
         // consumed.
         cropView.postTranslate(-distanceX, -distanceY);
         return true;
      default:
         return super.onScroll(start, end, distanceX, distanceY);
      }
   }
}
