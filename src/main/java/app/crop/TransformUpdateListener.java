package app.crop;

import app.croputil.TransformInfo;
import app.croputil.TransformListener;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;

/**
 * Applies a rotation gesture's angle. Mode 0 casts to the uCrop GestureCropImageView and any other
 * mode to the widget's, so the view passed in must match the mode.
 */
public final class TransformUpdateListener extends TransformListener {
   public final int mode;
   public final TransformImageView view;

   public TransformUpdateListener(TransformImageView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   public final void onTransformChanged(TransformInfo info) {
      switch(this.mode) {
      case 0:
         float angle = info.angle;
         GestureCropImageView ucropView = (GestureCropImageView)this.view;
         float pivotX = ucropView.G;
         float pivotY = ucropView.H;
         ucropView.d(angle, pivotX, pivotY);
         break;
      default:
         float widgetAngle = info.angle;
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.view;
         float midX = cropView.midPointX;
         float midY = cropView.midPointY;
         // Rotates around the gesture midpoint stored on the view.
         cropView.postRotate(widgetAngle, midX, midY);
      }

   }
}
