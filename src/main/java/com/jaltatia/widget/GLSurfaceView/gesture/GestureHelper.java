/*
 * Wires a ScaleGestureDetector and a GestureDetector to one GestureCallback and wraps both in a
 * GestureHandler; touches reach the scale detector first, and reach the gesture detector only
 * while no pinch is under way.
 */
package com.jaltatia.widget.GLSurfaceView.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Makes the GestureHandler of a video view: pinches go to onScale, flings to onFling and one-finger
 * moves to onDrag.
 */
public final class GestureHelper {

    private GestureHelper() {
    }

    public static GestureHandler create(Context context, GestureCallback callback) {
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                callback.onFling(velocityX, velocityY, e2.getX(), e2.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    // GestureDetector reports the previous minus the current position, so the
                    // signs are flipped: a finger moving from x 100 to 110 gives distanceX -10 and
                    // onDrag +10.
                    callback.onDrag(-distanceX, -distanceY);
                }
                return true;
            }
        });
        return new GestureHandler() {
            @Override
            public boolean handleTouch(MotionEvent event) {
                // The scale detector sees every event so it can notice a second finger; during a
                // pinch the gesture detector is not fed, so no fling or drag fires.
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    detector.onTouchEvent(event);
                }
                // Every event is reported as handled.
                return true;
            }

            @Override
            public boolean canDrag() {
                return !scaleDetector.isInProgress();
            }
        };
    }
}
