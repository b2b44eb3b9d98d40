package com.jaltatia.tpcamera.utils.task;

import android.os.AsyncTask;

/**
 * Work off the main thread with its result back on it.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static void runInBackground(Runnable work) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
    }
}
