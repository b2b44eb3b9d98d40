package app.crop;

import android.graphics.RectF;

import com.jaltatia.widget.cropImageView.CropImageView;

import java.lang.ref.WeakReference;

import app.croputil.Easing;

// Mode 0 animates a uCrop view, mode 1 the widget's own crop view.
public final class CropAnimationTask implements Runnable {
   /**
    * The uCrop constructor sets 0 and the widget constructor sets 1. run treats any value other
    * than 0 as the widget view.
    */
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
    * The view is held weakly, so a pending post does not keep it alive. Once it is collected, run
    * does nothing and stops reposting.
    */
   public final WeakReference viewRef;

   public CropAnimationTask(CropImageView view, long duration, float startX, float startY, float targetX, float targetY, float startAngle, float angleDelta, boolean disableRotation) {
      this.mode = 1;
      this.viewRef = new WeakReference(view);
      this.duration = duration;
      // The clock starts at construction, so any delay before the first run counts toward the
      // duration.
      this.startTime = System.currentTimeMillis();
      this.startX = startX;
      this.startY = startY;
      this.targetX = targetX;
      this.targetY = targetY;
      this.startAngle = startAngle;
      this.angleDelta = angleDelta;
      this.disableRotation = disableRotation;
   }

   public CropAnimationTask(com.yalantis.ucrop.view.CropImageView view, long duration, float startX, float startY, float targetX, float targetY, float startAngle, float angleDelta, boolean disableRotation) {
      this.mode = 0;
      this.viewRef = new WeakReference(view);
      this.duration = duration;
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
      case 0: {
         com.yalantis.ucrop.view.CropImageView ucropView = (com.yalantis.ucrop.view.CropImageView)viewRef.get();
         if (ucropView != null) {
            long now = System.currentTimeMillis();
            // Clamped to the duration. For example, a duration of 500 with 620 ms passed gives
            // 500, so the easing reaches its full target.
            float elapsed = Math.min((float)duration, (float)(now - startTime));
            float total = (float)duration;
            float newX = Easing.easeOut(elapsed, targetX, total);
            float newY = Easing.easeOut(elapsed, targetY, total);
            float angle = Easing.easeInOut(elapsed, angleDelta, total);
            if (elapsed < total) {
               float[] center = ucropView.d;
               // Moves by the eased offset minus the offset already travelled from the start. For
               // example, if the eased offset is 30 and the image has already moved 20, it moves
               // 10. The total therefore follows the easing curve and does not accumulate.
               float deltaX = newX - (center[0] - startX);
               float centerY = center[1];
               ucropView.f(deltaX, newY - (centerY - startY));
               // Uses the centre of the crop rectangle as the pivot.
               if (!disableRotation) {
                  RectF cropRect = ucropView.r;
                  float pivotX = cropRect.centerX();
                  float pivotY = cropRect.centerY();
                  ucropView.k(startAngle + angle, pivotX, pivotY);
               }

               // Reposts only while i(c) is false. The task ends early once that returns true, or
               // when the duration runs out.
               if (!ucropView.i(ucropView.c)) {
                  ucropView.post(this);
               }
            }
         }
         break;
      }
      default: {
         CropImageView cropView = (CropImageView)viewRef.get();
         if (cropView != null) {
            long now = System.currentTimeMillis();
            float elapsed = Math.min((float)duration, (float)(now - startTime));
            float total = (float)duration;
            float newX = Easing.easeOut(elapsed, targetX, total);
            float newY = Easing.easeOut(elapsed, targetY, total);
            float angle = Easing.easeInOut(elapsed, angleDelta, total);
            if (elapsed < total) {
               float[] center = cropView.currentImageCenter;
               float deltaX = newX - (center[0] - startX);
               float centerY = center[1];
               cropView.postTranslate(deltaX, newY - (centerY - startY));
               if (!disableRotation) {
                  RectF cropRect = cropView.cropRect;
                  float pivotX = cropRect.centerX();
                  float pivotY = cropRect.centerY();
                  cropView.zoomImage(startAngle + angle, pivotX, pivotY);
               }

               // Reposts only while the image does not yet cover the crop bounds. The task ends
               // early once it does, or when the duration runs out.
               if (!cropView.isImageWrapCropBounds(cropView.currentImageCorners)) {
                  cropView.post(this);
               }
            }
         }
      }
      }

   }
}
