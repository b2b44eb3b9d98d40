/*
 * Reports touch gestures to a listener while passing every event on to its children.
 * dispatchTouchEvent feeds each event to a GestureDetector, which calls back here for press-down
 * and confirmed single taps. Each ACTION_UP also posts message 1 to TapHandler after the
 * double-tap timeout. Any later touch event removes it first, so onDelayedRelease fires only after
 * a release with no further touch in that window.
 */
package com.jaltatia.widget.touchListenerFrameLayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.percentlayout.widget.PercentFrameLayout;

import java.lang.ref.WeakReference;

public class TouchListenerPercentFrameLayout extends PercentFrameLayout
    implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

  /**
   * Read once, when the class loads, and shared by all instances.
   */
  private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
  PercentFrameLayoutTouchListener listener;
  private TapHandler handler;
  GestureDetector gestureDetector;


  private static class TapHandler extends Handler {
    private TouchListenerPercentFrameLayout layout;

    TapHandler(TouchListenerPercentFrameLayout layout) {
      this.layout = new WeakReference<>(layout).get();
    }

    @Override
    public void handleMessage(Message msg) {

      super.handleMessage(msg);
      if (layout == null) {
        return;
      }

      // Message 1 is the delayed-release message that dispatchTouchEvent posts on ACTION_UP.
      switch (msg.what) {
        case 1:
          layout.onDoubleTapTimeout();
          break;
        default:
          break;
      }
    }

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The detector sees every event, including ones a child later consumes, and its return value
    // is ignored.
    gestureDetector.onTouchEvent(ev);
    // Any new touch cancels the pending release notification
    handler.removeMessages(1);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_UP:
        // For example, if the finger lifts at time t and a new down arrives before t plus the
        // timeout, that down removes this message and no delayed release fires.
        handler.sendEmptyMessageDelayed(1, doubleTapTimeout);
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onDown(MotionEvent e) {

    if (listener != null) {
      listener.onPressDown();
    }
    // dispatchTouchEvent ignores this return value.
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
  public boolean onDoubleTap(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {

    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    // Because the double-tap listener is set in init, this runs only when no second tap follows
    // within the double-tap window.
    if (listener != null) {
      listener.onTapConfirmed();
    }
    return true;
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


  /**
   * The listener may stay null; every callback checks for that before use.
   */
  public void setListener(PercentFrameLayoutTouchListener listener) {
    this.listener = listener;
  }

  public TouchListenerPercentFrameLayout(Context context) {
    super(context);
    init(context);

  }

  private void init(Context context) {
    // Being clickable makes the layout consume ACTION_DOWN, so it keeps receiving the rest of the
    // gesture, including ACTION_UP.
    this.setClickable(true);
    handler = new TapHandler(this);
    gestureDetector = new GestureDetector(context, this);
    // Without this, onSingleTapConfirmed would never be called.
    gestureDetector.setOnDoubleTapListener(this);
  }


  public TouchListenerPercentFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);

  }

  public TouchListenerPercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);

  }


  private void onDoubleTapTimeout() {
    if (listener != null) {
      listener.onDelayedRelease();
    }
  }


  /**
   * onDelayedRelease comes after the double-tap timeout following a release, and only if no touch
   * arrived in between.
   */
  public interface PercentFrameLayoutTouchListener {
    void onPressDown();

    void onTapConfirmed();

    void onDelayedRelease();
  }

}
