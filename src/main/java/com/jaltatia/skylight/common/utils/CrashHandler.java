package com.jaltatia.skylight.common.utils;

/**
 * The app's handler of uncaught exceptions: it logs the crash, marks the app as crashed (so that
 * TPActivity restarts it from the welcome screen) and hands the exception on to the handler that
 * was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static volatile CrashHandler instance;

    public final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.logError("CrashHandler", android.util.Log.getStackTraceString(throwable));
        CrashCheckUtil.getInstance().setAppStatus(CrashCheckUtil.AppStatus.CRASHED);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
