package com.jaltatia.tpcamera.utils.log;

import android.util.Log;

/**
 * Error log: always written to logcat.
 */
public class LogUtil {
    public static void log(Throwable e) {
        Log.e("TpCamera", "exception", e);
    }

    public static void log(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
