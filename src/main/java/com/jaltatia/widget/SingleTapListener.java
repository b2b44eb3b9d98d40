package com.jaltatia.widget;

/**
 * Told of a confirmed single tap on a video view.
 */
public interface SingleTapListener {
    void onSingleTap();
}
