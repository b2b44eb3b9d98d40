/*
 * Adds zoom, panning and pan-tilt gestures on top of the GPU video view. onTouch records the touch
 * point, commits pending pan deltas and snaps the scale into [1, 2] on release. It then hands the
 * event to the GestureHandler, and to the GestureDetector only for single-pointer events that the
 * handler accepted. Pinch scaling and double-tap toggling keep scale and offset in this view and
 * copy them into the renderer. When the view is not zoomed, scrolls go to the TouchScrollListener
 * as pan-tilt commands if pan-tilt is allowed and ready.
 */
package com.jaltatia.widget.GLSurfaceView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.widget.GLSurfaceView.gesture.GestureCallback;
import com.jaltatia.widget.GLSurfaceView.gesture.GestureHandler;
import com.jaltatia.widget.GLSurfaceView.gesture.GestureHelper;
import com.jaltatia.widget.SingleTapListener;
import com.jaltatia.widget.TouchScrollListener;

public class VideoSurfaceView extends GLSurfaceViewGPU implements View.OnTouchListener, GestureCallback {
    protected GestureDetector gestureDetector;
    private GestureHandler gestureHandler;
    private SingleTapListener singleTapListener;
    private TouchScrollListener touchScrollListener;
    private float downX = 0.0f;
    private float downY = 0.0f;
    private boolean canPtz = false;
    private boolean ptzReady = false;
    private boolean ptzTriggered = false;
    /**
     * A pinch keeps this in [0.5, 2.5]; a release snaps it back into [1, 2].
     */
    private float scale = 1.0f;

    /**
     * Committed pan offset in units where the view's full width or height spans 2; reset to zero
     * by any zoom change.
     */
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    /**
     * Set by pinch or fling, cleared at touch-down; while set, scrolling does not pan for the rest
     * of the gesture.
     */
    private boolean flung = false;

    /**
     * Pan not yet committed; it is added to offsetX and offsetY on release or cancel.
     */
    float deltaX;
    float deltaY;

    /**
     * Latest raw touch point; onTouch writes it before the gesture detector runs, so onScroll
     * reads the current position.
     */
    float touchX = 0.0f;
    float touchY = 0.0f;

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (VideoSurfaceView.this.singleTapListener == null) {
                return false;
            }
            VideoSurfaceView.this.singleTapListener.onSingleTap();
            // Returns false whether or not a listener is set.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles between 1x and 2x, recentring the image in both cases.
            if (VideoSurfaceView.this.isZoomed()) {
                VideoSurfaceView.this.scale = 1.0f;
                VideoSurfaceView.this.offsetX = 0.0f;
                VideoSurfaceView.this.offsetY = 0.0f;
                VideoSurfaceView.this.renderer.resetZoom();
            } else {
                VideoSurfaceView.this.scale = 2.0f;
                VideoSurfaceView.this.offsetX = 0.0f;
                VideoSurfaceView.this.offsetY = 0.0f;
                VideoSurfaceView.this.renderer.setScale(VideoSurfaceView.this.scale);
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // onScrollStart is reported only when pan-tilt is allowed; the result is true either
            // way.
            if (VideoSurfaceView.this.touchScrollListener != null && VideoSurfaceView.this.canPtz) {
                VideoSurfaceView.this.touchScrollListener.onScrollStart(e);
                return true;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (VideoSurfaceView.this.isZoomed() && e2.getPointerCount() == 1 && !VideoSurfaceView.this.flung) {
                // The pan uses the total displacement from the touch-down point rather than
                // distanceX and distanceY. Y is inverted so that dragging upward is positive.
                float changeY = VideoSurfaceView.this.downY - VideoSurfaceView.this.touchY;
                float changeX = VideoSurfaceView.this.touchX - VideoSurfaceView.this.downX;
                // ignore movements shorter than 10 pixels
                if (Math.abs(changeY) < 10.0f) {
                    changeY = 0.0f;
                }
                if (Math.abs(changeX) < 10.0f) {
                    changeX = 0.0f;
                }
                // Each event recomputes from the committed offset. Example: width 1000, height
                // 500, scale 2, offsetX 0 and a 250 px drag right give 250/1000*2 = 0.5.
                float newOffsetX = VideoSurfaceView.this.offsetX + ((changeX / VideoSurfaceView.this.getWidth()) * 2.0f);
                float newOffsetY = VideoSurfaceView.this.offsetY + ((changeY / VideoSurfaceView.this.getHeight()) * 2.0f);
                float maxAbsoluteOffsetY = VideoSurfaceView.this.scale - 1.0f;
                // Example: scale 2 gives a vertical limit of 1, and a 1000x500 view gives a
                // horizontal limit of 2*1 = 2, so 0.5 stays unclamped.
                float maxAbsoluteOffsetX = ((float) VideoSurfaceView.this.getWidth() / VideoSurfaceView.this.getHeight()) * maxAbsoluteOffsetY;
                if (Math.abs(newOffsetX) > maxAbsoluteOffsetX) {
                    newOffsetX = maxAbsoluteOffsetX * Math.signum(newOffsetX);
                }
                if (Math.abs(newOffsetY) > maxAbsoluteOffsetY) {
                    newOffsetY = maxAbsoluteOffsetY * Math.signum(newOffsetY);
                }
                // Stored as a delta so that release can commit it; committing newOffset directly
                // would double-count the displacement on the next event.
                VideoSurfaceView.this.deltaX = newOffsetX - VideoSurfaceView.this.offsetX;
                VideoSurfaceView.this.deltaY = newOffsetY - VideoSurfaceView.this.offsetY;
                VideoSurfaceView.this.renderer.setOffset(newOffsetX, newOffsetY);
            } else if (VideoSurfaceView.this.canPtz && !VideoSurfaceView.this.ptzReady && !VideoSurfaceView.this.ptzTriggered) {
                // The flag, cleared at touch-down, makes onPtzNotReady fire once a gesture rather
                // than on every scroll event.
                VideoSurfaceView.this.ptzTriggered = true;
                if (VideoSurfaceView.this.touchScrollListener != null) {
                    VideoSurfaceView.this.touchScrollListener.onPtzNotReady();
                }
            } else if (VideoSurfaceView.this.ptzReady && VideoSurfaceView.this.canPtz && e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && VideoSurfaceView.this.touchScrollListener != null) {
                VideoSurfaceView.this.touchScrollListener.onScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSurfaceView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        // Creating gesture objects is skipped in the layout editor preview.
        if (!isInEditMode()) {
            this.gestureHandler = GestureHelper.create(getContext(), this);
            // No handler is passed, and the final true makes the detector ignore multitouch.
            this.gestureDetector = new GestureDetector(getContext(), new GestureListener(), null, true);
        }
    }

    public void setPtzReady(boolean ready) {
        this.ptzReady = ready;
    }

    public void setCanPtz(boolean canPtz) {
        this.canPtz = canPtz;
    }

    private boolean isZoomed() {
        return this.scale != 1.0f;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setTouchScrollListener(TouchScrollListener touchScrollListener) {
        this.touchScrollListener = touchScrollListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchY = event.getY();
        touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = touchY;
                this.downX = touchX;
                this.flung = false;
                this.ptzTriggered = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Commits the pan shown during the gesture so that the next drag starts from it.
                offsetX += deltaX;
                offsetY += deltaY;
                deltaX = 0.0f;
                deltaY = 0.0f;
                // Example: a pinch that ends at 2.4 is set back to 2.0 and pushed to the renderer.
                if (this.scale < 1.0f) {
                    this.scale = 1.0f;
                    renderer.setScale(scale);
                    break;
                } else if (this.scale > 2.0f) {
                    this.scale = 2.0f;
                    renderer.setScale(scale);
                    break;
                }
                break;
        }

        boolean handled = false;
        if (gestureHandler != null) {
            handled = gestureHandler.handleTouch(event);
        }
        // The detector sees only single-pointer events that the gesture handler accepted;
        // otherwise the handler's result is returned.
        if (!handled || event.getPointerCount() != 1 || this.gestureDetector == null) {
            return handled;
        }
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Marks the gesture so a following scroll does not pan.
        this.flung = true;
        if (scaleFactor != 1.0d) {
            // Any real zoom step recentres the image, so offsets never need to be rescaled.
            this.offsetX = 0.0f;
            this.offsetY = 0.0f;
            if (scaleFactor > 1.0f) {
                this.scale *= scaleFactor;
            } else if (scaleFactor < 1.0f) {
                this.scale *= scaleFactor;
            }
            // Example: scale 2.0 times factor 1.5 gives 3.0, which is clamped to 2.5.
            if (this.scale < 0.5f) {
                this.scale = 0.5f;
            } else if (this.scale > 2.5f) {
                this.scale = 2.5f;
            }
            this.renderer.setScale(this.scale);
            this.renderer.setOffset(this.offsetX, this.offsetY);
        }
    }

    @Override
    public void onFling(float velocityX, float velocityY, float x, float y) {
        // Blocks panning for the rest of this gesture.
        this.flung = true;
    }

    @Override
    public void onDrag(float deltaX, float deltaY) {
        if (this.gestureHandler.canDrag()) {
        }
    }
}
