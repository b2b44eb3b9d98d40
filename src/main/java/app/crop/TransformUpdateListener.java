/*
 * Rotates the view by each reported transform angle, pivoting on the view's stored midpoint.
 */
package app.crop;

import app.croputil.TransformInfo;
import app.croputil.TransformListener;

import com.jaltatia.widget.cropImageView.GestureCropImageView;

/**
 * Applies a rotation gesture's angle to the widget's GestureCropImageView.
 */
public final class TransformUpdateListener extends TransformListener {
   public final int mode;
   public final GestureCropImageView view;

   public TransformUpdateListener(GestureCropImageView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   public final void onTransformChanged(TransformInfo info) {
      switch(this.mode) {
      default:
         // Every mode runs this branch, because the switch holds only a default case.
         float widgetAngle = info.angle;
         GestureCropImageView cropView = this.view;
         float midX = cropView.midPointX;
         float midY = cropView.midPointY;
         cropView.postRotate(widgetAngle, midX, midY);
      }

   }
}
