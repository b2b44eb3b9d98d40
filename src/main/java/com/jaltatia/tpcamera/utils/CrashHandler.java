package com.jaltatia.tpcamera.utils;

import android.content.Context;

import com.jaltatia.tpcamera.utils.log.LogUtil;

/**
 * Catches uncaught exceptions: logs them, then tells the listener (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public interface OnCrashListener {
        void onCrash();
    }

    private static OnCrashListener listener;

    public static void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static void setOnCrashListener(OnCrashListener crashListener) {
        listener = crashListener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtil.log(e);
        // As the system does for a fatal exception, the trace also goes to the standard error.
        System.err.println("FATAL EXCEPTION in thread " + thread.getName());
        e.printStackTrace();
        if (listener != null) {
            listener.onCrash();
        }
    }
}
