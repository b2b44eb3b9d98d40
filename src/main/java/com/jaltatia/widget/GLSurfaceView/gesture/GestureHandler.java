package com.jaltatia.widget.GLSurfaceView.gesture;

import android.view.MotionEvent;

/**
 * Turns touches into GestureCallback calls.
 */
public interface GestureHandler {
    /** True when the touch was handled (a pinch or drag is under way or may start). */
    boolean handleTouch(MotionEvent event);

    /** Whether a one-finger drag may pan now (no pinch under way). */
    boolean canDrag();
}
