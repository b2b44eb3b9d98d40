/*
 * A ConstraintLayout that turns raw touches into listener callbacks. dispatchTouchEvent passes
 * every event to a GestureDetector that uses this class for both its gesture and double-tap
 * callbacks, and only onDown and onSingleTapConfirmed are forwarded. Separately, each ACTION_UP
 * schedules message 1 on touchHandler and every later event removes it, so the message is
 * delivered only when no touch follows within the double-tap timeout. Events then continue through
 * normal dispatch to the children.
 */
package com.jaltatia.widget.touchListenerFrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.camera.MultiTypeHandler;

import java.lang.ref.WeakReference;

public class TouchListenerConstraintLayout extends ConstraintLayout implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {


    /**
     * Read once, when the class loads, from the system ViewConfiguration; it is measured in
     * milliseconds.
     */
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    public GestureDetector gestureDetector;
    public MultiTypeHandler touchHandler;

    /**
     * May be null; each callback checks it before calling.
     */
    public ConstraintLayoutTouchListener listener;

    public TouchListenerConstraintLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchListenerConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchListenerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context){
        // Without clickable, this layout would not consume ACTION_DOWN when no child does, and the
        // parent would then stop sending it the rest of the gesture, including the ACTION_UP.
        setClickable(true);
        touchHandler = new MultiTypeHandler(13);
        // The weak reference is dereferenced at once, so target holds this view itself.
        touchHandler.target = new WeakReference<>(this).get();
        gestureDetector = new GestureDetector(context,this);
        // onSingleTapConfirmed is only delivered when a double-tap listener is registered.
        gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those a child later consumes, and its return
        // value is ignored, so the booleans returned by the gesture callbacks do not affect
        // dispatch.
        gestureDetector.onTouchEvent(ev);
        // message 1 is re-posted after each ACTION_UP, delayed by the double-tap timeout
        touchHandler.removeMessages(1);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchHandler.sendEmptyMessageDelayed(1, doubleTapTimeout);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if(listener != null){
            listener.onTouchDown();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only after the double-tap timeout passes without a second tap, so single taps
        // reach the listener with that delay.
        if(listener != null){
            listener.onSingleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are not reported, but a second tap still stops onSingleTapConfirmed from
        // firing for the first one.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public void setListener(ConstraintLayoutTouchListener listener) {
        this.listener = listener;
    }

    public interface ConstraintLayoutTouchListener{
        void onTouchUp();
        void onTouchDown();
        void onSingleTap();
    }
}
