package com.jaltatia.widget;

import android.view.MotionEvent;

/**
 * The finger's drag on a video view that steers the camera (PTZ): where it went down, each move,
 * where it lifted, and a drag begun while the camera can't move yet.
 */
public interface TouchScrollListener {
    void onScrollStart(MotionEvent down);

    void onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY);

    void onScrollEnd(MotionEvent up);

    void onPtzNotReady();
}
