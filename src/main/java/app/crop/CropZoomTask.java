/*
 * Animates a crop view's scale from a start value by a delta over a fixed 200 ms, zooming around a
 * fixed center and posting itself each frame. Once the time is up, it fits the image to the crop
 * bounds.
 */
package app.crop;

import com.jaltatia.widget.cropImageView.CropImageView;

import java.lang.ref.WeakReference;

import app.croputil.Easing;

// Zooms the widget's own crop view.
public final class CropZoomTask implements Runnable {
   public final int mode;
   public final float centerX;
   public final float centerY;
   public final float scaleDelta;
   public final float startScale;
   public final long startTime;
   public final long duration;
   public final WeakReference viewRef;

   public CropZoomTask(CropImageView view, float startScale, float scaleDelta, float centerX, float centerY) {
      this.mode = 1;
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
      default: {
         CropImageView cropView = (CropImageView)this.viewRef.get();
         if (cropView != null) {
            long now = System.currentTimeMillis();
            long start = this.startTime;
            // Capped at the duration, so the eased value never passes the target.
            float elapsed = Math.min((float)this.duration, (float)(now - start));
            float total = (float)this.duration;
            float scale = Easing.easeInOut(elapsed, this.scaleDelta, total);
            if (elapsed < total) {
               cropView.zoomImage(this.startScale + scale, this.centerX, this.centerY);
               cropView.post(this);
            } else {
               // Runs on the first frame at or after 200 ms; no final zoom is applied here, the
               // view only fits the image to the crop bounds and the task stops reposting.
               cropView.setImageToWrapCropBounds();
            }
         }
      }
      }

   }
}
