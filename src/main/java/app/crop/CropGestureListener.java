package app.crop;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.yalantis.ucrop.view.GestureCropImageView;

import app.viewer.CropViewHolder;

/**
 * 0 drives a uCrop GestureCropImageView, 1 the widget's GestureCropImageView, and 2 a
 * CropViewHolder. The target must match the mode.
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
      case 0:
         GestureCropImageView ucropView = (GestureCropImageView)this.target;
         float targetScale = ucropView.getDoubleTapTargetScale();
         float x = ucropView == null ? 0 : event.getX();
         float y = event.getY();
         float scale;
         // The double-tap target is capped at the view's maximum scale.
         if (targetScale > ucropView.getMaxScale()) {
            scale = ucropView.getMaxScale();
         } else {
            scale = targetScale;
         }

         float currentScale = ucropView.getCurrentScale();
         CropZoomTask zoomTask = new CropZoomTask(ucropView, currentScale, scale - currentScale, x, y);
         // The task is stored on the view as well as posted.
         ucropView.post(ucropView.x = zoomTask);
         return super.onDoubleTap(event);
      case 1:
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.target;
         float widgetTargetScale = cropView.getDoubleTapTargetScale();
         // At the maximum scale a double tap zooms back out.
         if (widgetTargetScale >= cropView.getMaxScale()) {
            widgetTargetScale = cropView.getMinScale();
         }

         float widgetX = event.getX();
         float widgetY = event.getY();
         // Caps the target at the maximum scale after the swap above.
         if (widgetTargetScale > cropView.getMaxScale()) {
            widgetTargetScale = cropView.getMaxScale();
         }

         float widgetCurrentScale = cropView.getCurrentScale();
         // The delta is measured from the current scale. For example, going from 1.5 to 3 animates
         // a delta of 1.5 over 200 ms.
         CropZoomTask widgetZoomTask = new CropZoomTask(cropView, widgetCurrentScale, widgetTargetScale - widgetCurrentScale, widgetX, widgetY);
         cropView.post(cropView.zoomRunnable = widgetZoomTask);
         return super.onDoubleTap(event);
      default:
         return super.onDoubleTap(event);
      }
   }

   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      switch(this.mode) {
      case 2:
         return false;
      default:
         return super.onFling(start, end, velocityX, velocityY);
      }
   }

   public final void onLongPress(MotionEvent event) {
      switch(this.mode) {
      case 2:
         CropViewHolder holder = (CropViewHolder)this.target;
         View.OnLongClickListener listener = holder.longClickListener;
         if (listener != null) {
            // Forwards the long press with the holder's view as the clicked view. Nothing happens
            // if no listener is set.
            listener.onLongClick(holder.view);
         }
         break;
      default:
         super.onLongPress(event);
      }

   }

   public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      switch(this.mode) {
      case 0:
         GestureCropImageView ucropView = (GestureCropImageView)this.target;
         // GestureDetector gives distance as the previous position minus the current one, so the
         // sign is flipped to move the image with the finger.
         ucropView.f(-distanceX, -distanceY);
         return true;
      case 1:
         com.jaltatia.widget.cropImageView.GestureCropImageView cropView = (com.jaltatia.widget.cropImageView.GestureCropImageView)this.target;
         cropView.postTranslate(-distanceX, -distanceY);
         return true;
      default:
         return super.onScroll(start, end, distanceX, distanceY);
      }
   }
}
