/*
 * Runs one frame of a timed animation that moves a crop view's image center toward an eased offset
 * from a start point and, unless rotation is disabled, eases an angle up from a start value. It
 * reposts itself on the view until time runs out or the image covers the crop bounds. The view is
 * held weakly, so once it is collected the animation ends silently.
 */
package app.crop;

import android.graphics.RectF;

import com.jaltatia.widget.cropImageView.CropImageView;

import java.lang.ref.WeakReference;

import app.croputil.Easing;

// Animates the widget's own crop view back over its crop bounds.
public final class CropAnimationTask implements Runnable {
   public final int mode;
   public final float angleDelta;
   public final float startAngle;
   public final float startX;
   public final float startY;
   public final float targetX;
   public final float targetY;
   public final boolean disableRotation;
   public final long startTime;
   public final long duration;
   /**
    * Weak so that a pending frame does not keep the view alive; once the reference is cleared, run
    * does nothing and stops reposting.
    */
   public final WeakReference viewRef;

   public CropAnimationTask(CropImageView view, long duration, float startX, float startY, float targetX, float targetY, float startAngle, float angleDelta, boolean disableRotation) {
      this.mode = 1;
      this.viewRef = new WeakReference(view);
      this.duration = duration;
      // Every frame measures elapsed time from construction, not from the first run.
      this.startTime = System.currentTimeMillis();
      this.startX = startX;
      this.startY = startY;
      this.targetX = targetX;
      this.targetY = targetY;
      this.startAngle = startAngle;
      this.angleDelta = angleDelta;
      this.disableRotation = disableRotation;
   }

   public final void run() {
      float startAngle = this.startAngle;
      boolean disableRotation = this.disableRotation;
      float startY = this.startY;
      float startX = this.startX;
      float angleDelta = this.angleDelta;
      float targetY = this.targetY;
      float targetX = this.targetX;
      long duration = this.duration;
      long startTime = this.startTime;
      WeakReference viewRef = this.viewRef;
      switch(this.mode) {
      default: {
         CropImageView cropView = (CropImageView)viewRef.get();
         if (cropView != null) {
            long now = System.currentTimeMillis();
            // Capped so the eased values never run past the duration; with a duration of 300 and
            // 450 ms passed, elapsed is 300.
            float elapsed = Math.min((float)duration, (float)(now - startTime));
            float total = (float)duration;
            float newX = Easing.easeOut(elapsed, targetX, total);
            float newY = Easing.easeOut(elapsed, targetY, total);
            float angle = Easing.easeInOut(elapsed, angleDelta, total);
            if (elapsed < total) {
               float[] center = cropView.currentImageCenter;
               // center[0] - startX is how far the image has already moved, so translating by the
               // difference puts the center at startX + newX; with startX 100, a center of 130 and
               // newX 50, deltaX is 20.
               float deltaX = newX - (center[0] - startX);
               float centerY = center[1];
               cropView.postTranslate(deltaX, newY - (centerY - startY));
               if (!disableRotation) {
                  RectF cropRect = cropView.cropRect;
                  float pivotX = cropRect.centerX();
                  float pivotY = cropRect.centerY();
                  cropView.zoomImage(startAngle + angle, pivotX, pivotY);
               }

               // Reposts only while the image still fails to cover the crop bounds; a run at
               // elapsed == total changes nothing and ends the chain.
               if (!cropView.isImageWrapCropBounds(cropView.currentImageCorners)) {
                  cropView.post(this);
               }
            }
         }
      }
      }

   }
}
