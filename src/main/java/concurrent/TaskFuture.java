package concurrent;

import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * An AsyncTask's worker future: runs its callable once and holds the result for get().
 */
public final class TaskFuture extends FutureTask<Object> {
    public final AsyncTask task;

    public TaskFuture(AsyncTask task, Callable<Object> callable) {
        super(callable);
        this.task = task;
    }
}
