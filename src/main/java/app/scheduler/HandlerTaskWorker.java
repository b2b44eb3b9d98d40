/*
 * Schedules tasks on a Handler as a cancellable group. Each task is sent as a message tagged with
 * this worker, so dispose removes every pending one at once. Once disposed, schedule returns an
 * empty handle and posts nothing.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

import handles.TaskHandle;
import tasks.TaskWorker;

public final class HandlerTaskWorker extends TaskWorker {
    public final Handler handler;
    public final boolean async;
    public volatile boolean disposed;

    public HandlerTaskWorker(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public final TaskHandle schedule(Runnable runnable, long delay, TimeUnit unit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        Handler target;
        DelayedRunnable task = new DelayedRunnable(target = handler, runnable);
        // Using the task as the message's callback makes the handler run the task itself rather
        // than pass the message to handleMessage.
        Message message = Message.obtain(target, task);
        // Tagging the message with this worker lets dispose() remove all of its pending messages.
        message.obj = this;
        if (async) {
            message.setAsynchronous(true);
        }
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        // dispose can run on another thread between the first check and the send. This second
        // check removes the just-sent task so it cannot run after disposal.
        if (disposed) {
            handler.removeCallbacks(task);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    @Override
    public final void dispose() {
        // The flag is set before removal, so a concurrent schedule either sees it or has its
        // message removed here.
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
