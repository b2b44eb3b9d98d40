/*
 * Horizontal scroll view holding the state its ScrollStopChecker polls: the offset seen last, the
 * delay between polls and the listener told when the offset stops changing. Each constructor
 * builds the checker bound to this view.
 */
package com.jaltatia.widget.modeDeviceChoose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DetectScrollStopHorizontalScrollView extends HorizontalScrollView {

    public final int stopDelay = 100; // ms
    /**
     * Written only by the checker; a poll that finds the same offset as this value reports a stop.
     */
    public int lastScrollX;
    public OnScrollStoppedListener scrollStoppedListener;

    public final ScrollStopChecker scrollStopChecker;

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        scrollStoppedListener = listener;
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public DetectScrollStopHorizontalScrollView(Context context) {
        super(context);
        scrollStopChecker = new ScrollStopChecker(this);
    }

    public DetectScrollStopHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollStopChecker = new ScrollStopChecker(this);
    }

}
