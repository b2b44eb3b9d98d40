/*
 * Paints video frames given as bitmaps onto the surface and turns touches into tap and drag
 * callbacks. Every touch goes to onTouch, which feeds a GestureDetector whose GestureListener
 * reports confirmed single taps to singleTapListener. When canPtz is set, it reports drag start,
 * movement and end to touchScrollListener. While ptzReady is false, a drag instead reports
 * onPtzNotReady once per gesture. doDraw locks the surface, draws the bitmap stretched to the
 * view's size, or black for a null bitmap, and posts it.
 */
package com.jaltatia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jaltatia.tpcamera.utils.log.LogUtil;

public class VideoSurfaceView extends SurfaceView implements View.OnTouchListener {

    protected GestureDetector gestureDetector;
    /**
     * canPtz enables drag callbacks at all; ptzReady chooses between forwarding scrolls and
     * reporting not-ready.
     */
    private boolean canPtz = false;
    private boolean ptzReady = false;
    /**
     * Limits onPtzNotReady to one call per gesture; it is reset on ACTION_UP.
     */
    private boolean scrollStarted = false;
    private Paint paint;
    private SingleTapListener singleTapListener;
    private TouchScrollListener touchScrollListener;

    public VideoSurfaceView(Context context) {
        super(context);
        initialize();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setOnTouchListener(this);
        paint = new Paint();
        if (!isInEditMode()) {// no gesture detection in the layout editor
            gestureDetector = new GestureDetector(getContext(), new GestureListener(), null, true);
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true lets the detector keep tracking the gesture. The scroll start is
            // reported whether or not ptzReady is set.
            if ((touchScrollListener != null) && canPtz) {
                touchScrollListener.onScrollStart(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Fires only after the double-tap timeout passes without a second tap, because
         * SimpleOnGestureListener is also a double-tap listener.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll of a gesture while not ready reports onPtzNotReady; later scrolls
            // in that gesture do nothing.
            if (canPtz && !ptzReady && !scrollStarted) {
                scrollStarted = true;
                if (touchScrollListener != null) {
                    touchScrollListener.onPtzNotReady();
                }
            } else if (ptzReady && canPtz) {
                // Only single-finger scrolls are forwarded. distanceX and distanceY are the deltas
                // since the previous scroll event, positive when the finger moves left or up.
                if ((e1 != null) && (e2 != null)
                        && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
                    if (touchScrollListener != null) {
                        touchScrollListener.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            }
            return false;
        }
    }

    public void doDraw(Bitmap bmp) {
        // Locking on the view keeps frames drawn from several threads from interleaving their lock
        // and post.
        synchronized (this) {
            // lockCanvas returns null while the surface is unavailable, and the frame is then
            // dropped.
            Canvas canvas = getSurfaceHolder().lockCanvas();
            if (canvas != null) {
                if (bmp == null) {
                    canvas.drawColor(Color.BLACK);
                    LogUtil.log("VideoSurfaceView", "图像为空！");
                } else {
                    // A null source rect stretches the whole bitmap to the view, ignoring aspect;
                    // for example, 640x480 is drawn into 1080x600.
                    Rect dest = new Rect(0, 0, getWidth(), getHeight());
                    canvas.drawBitmap(bmp, null, dest, paint);
                }
                getSurfaceHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.getHolder();
    }

    public boolean getCanPtz() {
        return this.canPtz;
    }

    public SingleTapListener getSingleTapListener() {
        return singleTapListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event reaches the detector first; returning true keeps this listener receiving the
        // rest of the gesture.
        gestureDetector.onTouchEvent(event);
        // Masking drops the pointer index so that only the action code is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Re-arms the not-ready report. The scroll end is sent only when drags are both
                // enabled and ready.
                scrollStarted = false;
                if (canPtz && ptzReady) {
                    if (touchScrollListener != null) {
                        touchScrollListener.onScrollEnd(event);
                    }
                }
                break;
        }
        return true;
    }

    public void setCanPtz(boolean canPtz) {
        this.canPtz = canPtz;
    }

    public void setPtzReady(boolean ptzReady) {
        this.ptzReady = ptzReady;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setTouchScrollListener(TouchScrollListener touchScrollListener) {
        this.touchScrollListener = touchScrollListener;
    }

    public boolean isPtzReady() {
        return ptzReady;
    }

    public TouchScrollListener getTouchScrollListener() {
        return touchScrollListener;
    }

}
