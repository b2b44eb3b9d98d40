package callables;

import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs an AsyncTask's background work and marks the task as invoked.
 */
public final class WorkerCallable implements Callable<Object> {
    public final AsyncTask task;
    public final int type;

    public WorkerCallable(AsyncTask task, int type) {
        this.task = task;
        this.type = type;
    }

    @Override
    public final Object call() {
        task.taskInvoked.set(true);
        return task.doInBackground();
    }
}
