/*
 * Turns touch gestures on a GL surface view into zoom and pan settings for its inherited renderer.
 * onTouch feeds every event to a ScaleGestureDetector and a GestureDetector whose callbacks are
 * this object. A pinch changes scale within 1 to 4, a drag pans only while scale is above 1, and a
 * double tap switches between 1 and 4. At scale s the offset may reach 1 - 1/s either way. A
 * drag's offset is held in the pending deltas until it is committed.
 */
package com.jaltatia.widget.surfaceView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.BaseGLRenderer;

public class GestureSurfaceView extends GLSurfaceViewGPU implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public float scale = 1f;
    /**
     * Set by onScaleBegin and cleared by the next onDown, so dragging is ignored for the rest of
     * any gesture that pinched.
     */
    public boolean scaling = false;
    public float downX;
    public float downY;

    /**
     * The pending deltas hold the drag in progress. They are added into panX and panY on
     * ACTION_UP, or earlier by onScale when a pinch changes the scale.
     */
    public float pendingDeltaX = 0;
    public float pendingDeltaY = 0;
    public float panX = 0;
    public float panY = 0;

    public GestureSurfaceView(Context context) {
        super(context);
        this.setOnTouchListener(this);
        this.setClickable(true);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }


    public GestureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        this.setClickable(true);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);

    }

    /**
     * Called from onTouch after every ACTION_UP, once the drag has been committed. It is empty
     * here and not final, so a subclass can override it.
     */
    public void onTouchReleased(MotionEvent event) {

    }

    public final void updatePan(float x, float y, float centerX, float centerY) {
        float deltaX = x - centerX;
        // Movements under 10 px from the press point count as none. The pixel delta is then scaled
        // so the view width spans 2 units at scale 1. With width 1000 and scale 2, a 250 px drag
        // gives 2 * 250 / 2000 = 0.25.
        deltaX = Math.abs(deltaX) < 10 ? 0 : deltaX;
        float deltaY = y - centerY;
        deltaY = Math.abs(deltaY) < 10 ? 0 : deltaY;
        pendingDeltaX = 2 * deltaX / (this.getWidth() * scale);
        pendingDeltaY = 2 * deltaY / (this.getHeight() * scale);
        // At scale 4 the offset may reach 0.75 either way. At scale 1 the limit is 0, which locks
        // panning.
        float limit = 1 - 1 / scale;
        float tempPanX = panX + pendingDeltaX;
        float tempPanY = panY - pendingDeltaY;
        if (Math.abs(tempPanX) > limit) {
            if (tempPanX > 0) {
                tempPanX = limit;
            } else {
                tempPanX = -limit;
            }
            // Shrinks the pending delta to what reaches the edge, so the value committed later
            // equals the clamped offset already shown.
            pendingDeltaX = tempPanX - panX;
        }
        if (Math.abs(tempPanY) > limit) {
            if (tempPanY > 0) {
                tempPanY = limit;
            } else {
                tempPanY = -limit;
            }
            pendingDeltaY = panY - tempPanY;
        }
        if (renderer != null) {
            renderer.setOffset(tempPanX, tempPanY);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The scale detector runs first, so onScaleBegin can set scaling before onScroll sees the
        // same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // ACTION_UP commits the pending drag, unless onScale has already committed it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            panX = panX + pendingDeltaX;
            panY = panY - pendingDeltaY;
            pendingDeltaX = 0;
            pendingDeltaY = 0;
            onTouchReleased(event);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scaling = false;
        downX = e.getX();
        downY = e.getY();
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (scale > 1) {
            scale = 1;
            panX = 0;
            panY = 0;
            renderer.reset();
        } else {
            scale = 4;
            panX = 0;
            panY = 0;
            renderer.setScale(scale);
            // Passing the tap's mirror as the point and the tap itself as the centre gives a delta
            // of width - 2x. At width 1000, a tap at x = 200 gives 600, so pending x is 2 * 600 /
            // 4000 = 0.3, which is committed when the finger lifts.
            updatePan(this.getWidth() - e.getX(), this.getHeight() - e.getY(), e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scale > 1) {
            if (scaling) {
                return false;
            }
            // The delta is measured from the press point rather than from the last event, so each
            // call replaces the pending values instead of adding to them.
            updatePan(e2.getX(), e2.getY(), downX, downY);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }


    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float tempScale = detector.getScaleFactor() * scale;
        scale = tempScale > 4 ? 4 : tempScale;
        scale = scale < 1 ? 1 : scale;
        float limit = 1 - 1 / scale;
        // The drag so far is committed before clamping, so the offset is limited against the new
        // scale's range. For example, pan 0.6 after shrinking to scale 2 becomes 0.5.
        panX = panX + pendingDeltaX;
        panY = panY - pendingDeltaY;
        pendingDeltaX = 0;
        pendingDeltaY = 0;
        if (Math.abs(panX) > limit) {
            if (panX > 0) {
                panX = limit;
            } else {
                panX = -limit;
            }
        }
        if (Math.abs(panY) > limit) {
            if (panY > 0) {
                panY = limit;
            } else {
                panY = -limit;
            }
        }
        if (renderer != null) {
            renderer.setScale(scale);
            renderer.setOffset(panX, panY);
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public void setMacAddress(String macAddress) {
        super.setMacAddress(macAddress);
    }

    @Override
    public void setVideoSize(int width, int height) {
        super.setVideoSize(width, height);
    }
}
