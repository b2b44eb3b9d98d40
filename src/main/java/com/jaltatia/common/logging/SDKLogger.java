/*
 * Extends java.util.logging.Logger with methods that check the level, build a message (optionally
 * tagged as "[tag] " and given a fixed prefix), and log the LogRecord made by createRecord.
 * createRecord takes the source class and method from a fixed stack frame, applies String.format
 * when parameters are given, and sets the logger name and any throwable. Instances come from
 * getInstance, which keeps one logger per name in the global LogManager.
 */
package com.jaltatia.common.logging;

import com.jaltatia.common.utils.Utils;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class SDKLogger extends Logger {

    public SDKLogger(String name, String resourceBundleName) {
        super(name, resourceBundleName);
    }

    /**
     * Returns the logger registered under name, first creating and registering an SDKLogger if
     * none exists. If a plain Logger already holds that name, the cast throws ClassCastException.
     */
    public static SDKLogger getInstance(String name) {
        LogManager manager = LogManager.getLogManager();
        if (manager.getLogger(name) == null) {
            SDKLogger logger = new SDKLogger(name, null);
            manager.addLogger(logger);
        }
        return (SDKLogger) manager.getLogger(name);
    }

    public final LogRecord createRecord(final Level level, final String message, final Throwable cause,
                                        final Object... params) {

        // the frame at index 5 is taken as the caller of the logging method
        final StackTraceElement caller;
        final StackTraceElement[] tmpCaller = Thread.currentThread().getStackTrace();
        // If the stack is too short, the source class and method are left null.
        if (tmpCaller != null && tmpCaller.length > 5) {
            caller = tmpCaller[5];
        } else {
            caller = null;
        }

        String fmtMessage = message;
        // Formatting happens only when parameters are passed, so a message logged without them
        // keeps any '%' literally; a blank message is never formatted.
        if (params.length > 0 && !Utils.isBlank(message)) {
            fmtMessage = String.format(message, params);
        }

        final LogRecord record = new LogRecord(level, fmtMessage);

        record.setSourceClassName(caller != null ? caller.getClassName() : null);
        record.setSourceMethodName(caller != null ? caller.getMethodName() : null);
        record.setThrown(cause);
        record.setLoggerName(this.getName());
        return record;
    }

    public static final int NONE = 0;

    /**
     * Builds "[tag] ", then the fixed prefix, then the message: for tag "net" and message "up" the
     * prefix sits between "[net] " and "up".
     */
    public static String formatTagged(final String tag, final String msg) {
        return "[" + tag + "] " + "Skylight_" + msg;
    }

    public final void logDebug(String tag, String msg) {
        if (!isLoggable(Level.FINE)) return;
        LogRecord record =
                createRecord(Level.FINE, formatTagged(tag, msg), null);
        this.log(record);
    }

    /**
     * Logs at SEVERE the exception's canonical class name, a colon and its message, tagged but
     * without the fixed prefix. The stack trace is attached only when FINE is also loggable.
     */
    public final void logException(String tag, IOException e) {
        if (!isLoggable(Level.SEVERE)) return;

        String message = e.getClass().getCanonicalName() + ": " + e.getMessage();
        Throwable ex = null;
        if (isLoggable(Level.FINE)) {
            ex = e;
        }
        LogRecord record = createRecord(Level.SEVERE, "[" + tag + "] " + message, ex);

        this.log(record);

    }

    /**
     * Adds the tag and delegates, so the level check happens in logErrorWithCause.
     */
    public final void logError(String tag, String msg, Throwable e) {
        msg = "[" + tag + "] " + msg;
        logErrorWithCause(msg, e);
    }


    public final void logInfo(String tag, String msg) {
        if (!isLoggable(Level.INFO)) return;
        LogRecord record = createRecord(Level.INFO, formatTagged(tag, msg), null);
        this.log(record);
    }

    @Override
    public final void info(String msg) {
        if (!isLoggable(Level.INFO)) return;
        LogRecord record = createRecord(Level.INFO, "Skylight_" + msg, null);
        this.log(record);
    }

    public final void logFine(String msg) {
        if (!isLoggable(Level.FINE)) return;
        LogRecord record = createRecord(Level.FINE, "Skylight_" + msg, null);
        this.log(record);
    }

    public final void logInfoFormat(String format, Object... params) {
        if (!isLoggable(Level.INFO)) return;
        LogRecord record = createRecord(Level.INFO, "Skylight_" + format, null, params);
        this.log(record);
    }

    public final void logWarning(String msg, Throwable e) {
        if (!isLoggable(Level.WARNING)) return;
        LogRecord record = createRecord(Level.WARNING, "Skylight_" + msg, e);
        this.log(record);
    }

    public final void logError(String msg) {
        if (!isLoggable(Level.SEVERE)) return;
        LogRecord record = createRecord(Level.SEVERE, "Skylight_" + msg, null);
        this.log(record);
    }

    public final void logErrorWithCause(String msg, Throwable e) {
        if (!isLoggable(Level.SEVERE)) return;
        LogRecord record = createRecord(Level.SEVERE, "Skylight_" + msg, e);
        this.log(record);
    }

}
