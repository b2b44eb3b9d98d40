/*
 * Wraps a task posted to a Handler so it can be cancelled as a TaskHandle and its failures go to
 * CrashReporter.
 */
package app.scheduler;

import android.os.Handler;

import errors.CrashReporter;
import handles.TaskHandle;

public final class DelayedRunnable implements Runnable, TaskHandle {
    public final Handler handler;
    public final Runnable task;
    public volatile boolean disposed;

    public DelayedRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        task = runnable;
    }

    @Override
    public final void dispose() {
        // Removing itself from the handler stops a run that has not started; a run already in
        // progress is not interrupted.
        handler.removeCallbacks(this);
        disposed = true;
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        }
    }
}
