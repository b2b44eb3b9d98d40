/*
 * Wraps Android logging. Tags get the "Skylight_" prefix and messages get the thread name, and
 * output is gated by a global switch and a level from 0 to 4.
 */
package com.jaltatia.skylight.common.utils;

import requests.RequestHelper;

public class Log {
    public static boolean enabled = true;
    /**
     * Defaults to 0, so every call prints. At level 2, info and error print but debug does not; at
     * level 4 only error prints.
     */
    public static int level;

    public static void logDebug(String tag, String msg) {
        if (enabled && level <= 1) {
            android.util.Log.d(RequestHelper.concat("Skylight_", tag), "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled && level <= 4) {
            android.util.Log.e("Skylight_".concat(tag), "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled && level <= 2) {
            android.util.Log.i("Skylight_".concat(tag), "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    /** Same as logDebug. */
    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    /** Same as logError. */
    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void setDebugLevel(int newLevel) {
        // Values outside 0 to 4 are ignored.
        if (newLevel <= 4 && newLevel >= 0) {
            level = newLevel;
        }
    }

    public static void setDebugState(boolean debugState) {
        enabled = debugState;
    }
}
