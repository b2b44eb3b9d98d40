package com.jaltatia.skylight;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A user's finger on the app's views under the host, for the starts: a click, a press held down,
 * a drag and a swipe up. A disabled view takes no touch. Held presses, drags and swipes go to the
 * window in front, at the middle of the view's shown part, so that what lies over the view (a
 * dialog) or around it (a list that drags its rows, a screen that scrolls) gets them as the system
 * hands them out; while the finger rests or moves, the start lets time pass on its clock.
 */
public final class Finger {

    /** How a start lets time pass on the main thread while the finger rests or moves. */
    public interface Clock {
        void pass(long millis) throws Exception;
    }

    private Finger() {
    }

    /**
     * Touches the view as a finger does, down and up at its middle (views that act on touches
     * get them; the others click, pressed while the click runs); one that ignores touches is
     * clicked. A disabled view does nothing.
     */
    public static void click(View view) {
        if (!view.isEnabled()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        boolean touched = view.dispatchTouchEvent(down);
        touched = view.dispatchTouchEvent(up) && touched;
        down.recycle();
        up.recycle();
        if (!touched) {
            view.setPressed(true);
            view.performClick();
            view.setPressed(false);
        }
    }

    /** Keeps the finger on the view for the given time, then lifts it. */
    public static void hold(View window, View view, long millis, Clock clock) throws Exception {
        drag(window, view, 0, 0, millis, clock);
    }

    /** Swipes the view's content up by half of its shown height, to what lies below its end. */
    public static void swipeUp(View window, View view, Clock clock) throws Exception {
        Rect shown = new Rect();
        if (view.getGlobalVisibleRect(shown)) {
            drag(window, view, 0, -shown.height() / 2f, 0, clock);
        }
    }

    /**
     * Puts the finger down on the view, keeps it there for the given time (a long press first),
     * moves it by dx, dy pixels in ten steps of 20 ms, and lifts it after resting there for 200 ms,
     * so that nothing flings.
     */
    public static void drag(View window, View view, float dx, float dy, long heldMillis, Clock clock) throws Exception {
        Rect shown = new Rect();
        if (!view.isEnabled() || !view.getGlobalVisibleRect(shown)) {
            return;
        }
        int[] root = new int[2];
        int[] front = new int[2];
        view.getRootView().getLocationOnScreen(root);
        window.getLocationOnScreen(front);
        float x = shown.exactCenterX() + root[0] - front[0];
        float y = shown.exactCenterY() + root[1] - front[1];
        long downTime = SystemClock.uptimeMillis();
        touch(window, downTime, MotionEvent.ACTION_DOWN, x, y);
        clock.pass(Math.max(heldMillis, 20));
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            touch(window, downTime, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
            clock.pass(20);
        }
        for (int rest = 0; rest < 5 && (dx != 0 || dy != 0); rest++) {
            touch(window, downTime, MotionEvent.ACTION_MOVE, x + dx, y + dy);
            clock.pass(40);
        }
        touch(window, downTime, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View window, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }
}
