/*
 * Turns touches on this image into tap and single-finger drag callbacks, with drags gated by two
 * caller-set flags, canPtz and ptzReady. Each event goes first to a GestureDetector, whose inner
 * listener reports downs, scrolls and confirmed taps; onTouch then handles ACTION_UP itself to end
 * the gesture. The scrollInProgress flag is shared by both paths so that onPtzNotReady fires at
 * most once per gesture.
 */
package com.jaltatia.widget.imageTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.jaltatia.widget.SingleTapListener;
import com.jaltatia.widget.TouchScrollListener;

public class TouchImageView extends ImageView implements OnTouchListener {
	
    private boolean canPtz = false;
    private boolean ptzReady = false;
    private boolean scrollInProgress = false;
	private SingleTapListener singleTapListener;
	private TouchScrollListener touchScrollListener;

	/**
	 * Created in initTouch only when the view is not in edit mode.
	 */
	protected GestureDetector gestureDetector;

	
	public boolean getCanPtz() {
		return canPtz;
	}

	public SingleTapListener getSingleTapListener() {
		return singleTapListener;
	}

	public TouchScrollListener getTouchScrollListener() {
		return touchScrollListener;
	}

	public TouchImageView(Context context) {
		super(context);
		initTouch();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouch();
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouch();
	}

	private void initTouch() {
		setOnTouchListener(this);
		if (!isInEditMode()) {
			// The null handler makes the detector use the calling thread's looper; the final true
			// asks it to ignore multitouch.
			gestureDetector = new GestureDetector(getContext(), new TouchGestureListener(), null, true);
		}
	}

    public boolean isPtzReady() {
		return ptzReady;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

        // The detector runs first, so any scroll callback for this event happens before ACTION_UP
        // clears scrollInProgress.
        gestureDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_UP:
			// Clearing this lets the next gesture signal onPtzNotReady again.
			scrollInProgress = false;
			// This also fires for an up that ends a plain tap, since it checks only the flags and
			// not whether a scroll happened.
			if(canPtz && ptzReady && touchScrollListener != null){
				touchScrollListener.onScrollEnd(event);
			}
			break;
		}
		// Every event is consumed, so the detector sees the whole sequence from down to up.
		return true;
	}

	public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener{
		
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // First scroll while PTZ is not ready yet only signals the start once
            if (canPtz && !ptzReady && !scrollInProgress) {
            	// With canPtz true and ptzReady false, the first scroll signals onPtzNotReady and
            	// later scrolls do nothing until the finger lifts.
            	scrollInProgress = true;
            	if (touchScrollListener != null) {
            		touchScrollListener.onPtzNotReady();
            	}
            } else if (ptzReady && canPtz && e1 != null && e2 != null && e1.getPointerCount() <= 1
                    && e2.getPointerCount() <= 1 && touchScrollListener != null) {
                // Drags are forwarded only when both events have at most one pointer.
                touchScrollListener.onScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }
		
		@Override
        public boolean onDown(MotionEvent event) {
            // Fires on every down while canPtz is set, even if ptzReady is false.
            if (touchScrollListener != null && canPtz) {
                touchScrollListener.onScrollStart(event);
            }
            return true;
        }

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
            // The detector waits out the double-tap timeout before calling this, so a double tap
            // never reports a single tap.
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return false;
		}
		
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

	}

	public void setCanPtz(boolean canPtz) {
		this.canPtz = canPtz;
	}

	/**
	 * This setter is the only place ptzReady changes, so callers must set it before drags are
	 * forwarded.
	 */
	public void setPtzReady(boolean ptzReady) {
		this.ptzReady = ptzReady;
	}

	public void setSingleTapListener(SingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	public void setTouchScrollListener(TouchScrollListener touchScrollListener) {
		this.touchScrollListener = touchScrollListener;
	}
	
}
