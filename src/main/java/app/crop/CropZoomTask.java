package app.crop;

import com.jaltatia.widget.cropImageView.CropImageView;

import java.lang.ref.WeakReference;

import app.croputil.Easing;

// Mode 0 zooms a uCrop view, mode 1 the widget's own crop view.
public final class CropZoomTask implements Runnable {
   /**
    * The uCrop constructor sets 0 and the widget constructor sets 1. run treats any value other
    * than 0 as the widget view.
    */
   public final int mode;
   public final float centerX;
   public final float centerY;
   public final float scaleDelta;
   public final float startScale;
   public final long startTime;
   public final long duration;
   /**
    * The view is held weakly, so a queued post does not keep it alive. A collected view ends the
    * task.
    */
   public final WeakReference viewRef;

   public CropZoomTask(CropImageView view, float startScale, float scaleDelta, float centerX, float centerY) {
      this.mode = 1;
      this.viewRef = new WeakReference(view);
      this.startTime = System.currentTimeMillis();
      // Fixed at 200 ms for both view types.
      this.duration = 200L;
      this.startScale = startScale;
      this.scaleDelta = scaleDelta;
      this.centerX = centerX;
      this.centerY = centerY;
   }

   public CropZoomTask(com.yalantis.ucrop.view.CropImageView view, float startScale, float scaleDelta, float centerX, float centerY) {
      this.mode = 0;
      this.viewRef = new WeakReference(view);
      this.startTime = System.currentTimeMillis();
      this.duration = 200L;
      this.startScale = startScale;
      this.scaleDelta = scaleDelta;
      this.centerX = centerX;
      this.centerY = centerY;
   }

   public final void run() {
      switch(this.mode) {
      case 0: {
         com.yalantis.ucrop.view.CropImageView ucropView = (com.yalantis.ucrop.view.CropImageView)this.viewRef.get();
         if (ucropView != null) {
            long now = System.currentTimeMillis();
            long start = this.startTime;
            // Clamped so the eased scale never overshoots startScale + scaleDelta.
            float elapsed = Math.min((float)this.duration, (float)(now - start));
            float total = (float)this.duration;
            float scale = Easing.easeInOut(elapsed, this.scaleDelta, total);
            // Reposts every frame until 200 ms have passed. The final run then snaps the image to
            // cover the crop bounds.
            if (elapsed < total) {
               ucropView.k(this.startScale + scale, this.centerX, this.centerY);
               ucropView.post(this);
            } else {
               ucropView.setImageToWrapCropBounds();
            }
         }
         break;
      }
      default: {
         CropImageView cropView = (CropImageView)this.viewRef.get();
         if (cropView != null) {
            long now = System.currentTimeMillis();
            long start = this.startTime;
            float elapsed = Math.min((float)this.duration, (float)(now - start));
            float total = (float)this.duration;
            float scale = Easing.easeInOut(elapsed, this.scaleDelta, total);
            if (elapsed < total) {
               cropView.zoomImage(this.startScale + scale, this.centerX, this.centerY);
               cropView.post(this);
            } else {
               cropView.setImageToWrapCropBounds();
            }
         }
      }
      }

   }
}
