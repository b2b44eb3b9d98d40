package com.jaltatia.tpcamera.utils.log;

import android.util.Log;

/**
 * The app's log: messages go to logcat while debug logging is on (the debug table turns it on).
 */
public class Logger {
    private static final String TAG = "TpCamera";
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
