/*
 * Schedules tasks onto one Handler, either directly with a delay or through workers that share
 * that handler. The async flag is always false.
 */
package app.scheduler;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import handles.TaskHandle;
import tasks.TaskScheduler;
import tasks.TaskWorker;

public final class HandlerTaskScheduler extends TaskScheduler {
    public final Handler handler;
    public final boolean async;

    public HandlerTaskScheduler(Handler handler) {
        this.handler = handler;
        async = false;
    }

    @Override
    public final TaskWorker createWorker() {
        return new HandlerTaskWorker(handler, async);
    }

    @Override
    public final TaskHandle scheduleDirect(Runnable runnable, long delay, TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        Handler target;
        // The delay is converted to milliseconds, so 2 seconds posts after 2000 ms. The returned
        // DelayedRunnable cancels that post.
        DelayedRunnable task = new DelayedRunnable(target = handler, runnable);
        target.postDelayed(task, unit.toMillis(delay));
        return task;
    }
}
