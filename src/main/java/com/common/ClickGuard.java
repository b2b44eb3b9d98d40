package com.common;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one: a click within MIN_INTERVAL milliseconds of the last one
 * that got through is too fast and is to be dropped.
 */
public class ClickGuard {

    public static final long MIN_INTERVAL = 500;
    /** Starts (and resets) one interval back, so the first tap gets through however young the clock is. */
    public static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    /** Lets the next click through at once. */
    public static synchronized void reset() {
        lastClickTime = -MIN_INTERVAL;
    }
}
