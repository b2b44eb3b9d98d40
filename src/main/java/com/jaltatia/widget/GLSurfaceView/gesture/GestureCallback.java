package com.jaltatia.widget.GLSurfaceView.gesture;

/**
 * The video view's zoom gestures: pinch, fling and drag.
 */
public interface GestureCallback {
    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float velocityX, float velocityY, float x, float y);

    void onDrag(float deltaX, float deltaY);
}
