/*
 * Routes touches on the crop picture to a tap-gesture detector, a pinch detector and a rotation
 * tracker, each given this view; pinch and rotation get events only while enabled. A touch down
 * cancels any pending snap-back or zoom, and a lift posts the snap-back that makes the picture
 * cover the frame again.
 */
package com.jaltatia.widget.cropImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.crop.CropGestureListener;
import app.crop.CropScaleListener;
import app.crop.TransformUpdateListener;
import app.croputil.TransformInfo;

/**
 * The crop picture that follows the fingers: drag to move, pinch to scale, double tap to zoom in
 * steps, two-finger turn to rotate (when enabled); on release the picture goes back to covering
 * the frame.
 */
public class GestureCropImageView extends CropImageView {

    private static final int DOUBLE_TAP_SCALE_STEPS = 5;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final TransformInfo transformInfo;
    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public float midPointX;
    public float midPointY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new CropGestureListener(this, 1), null, true);
        scaleDetector = new ScaleGestureDetector(context, new CropScaleListener(this, 1));
        transformInfo = new TransformInfo(new TransformUpdateListener(this, 1));
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** One double tap's step: five steps go from the smallest to the largest scale. */
    public float getDoubleTapTargetScale() {
        // With min 1 and max 10, one step multiplies the scale by 10^(1/5), about 1.585, so five
        // taps from the smallest scale reach the largest.
        return getCurrentScale() * (float) Math.pow(getMaxScale() / getMinScale(), 1.0 / DOUBLE_TAP_SCALE_STEPS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to move, so default handling applies.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(wrapCropBoundsRunnable);
            if (zoomRunnable != null) {
                removeCallbacks(zoomRunnable);
            }
        }
        if (event.getPointerCount() > 1) {
            // Midpoint of the first two pointers, kept in public fields for the gesture code.
            midPointX = (event.getX(0) + event.getX(1)) / 2;
            midPointY = (event.getY(0) + event.getY(1)) / 2;
        }
        gestureDetector.onTouchEvent(event);
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (rotateEnabled) {
            transformInfo.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Posted rather than run, so it happens after the detectors have handled this lift.
            post(wrapCropBoundsRunnable);
        }
        // Always consumed, so the view goes on getting the rest of the gesture.
        return true;
    }
}
