/*
 * Base class for background jobs that produce a value. Each instance wraps itself in a
 * WorkerCallable inside a TaskFuture, and get() blocks on that future. Static setup builds one
 * shared pool: its core size equals the processor count, it has no practical thread limit and a
 * ten-second idle timeout. Its SynchronousQueue hands each submission directly to an idle or new
 * thread instead of queueing it. Setup also prepares a result handler for the main looper and
 * makes the pool the default executor.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import android.os.Looper;

import callables.WorkerCallable;
import concurrent.ResultHandler;
import concurrent.TaskFuture;
import app.device.avatar.NamedThreadFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    public static final int CPU_COUNT;
    public static ResultHandler sHandler;
    public static volatile Executor sDefaultExecutor;
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // 创建线程池
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CPU_COUNT, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(17));
        // The instance is not kept. Constructing it sets SerialExecutor's static processorCount
        // and queueThreshold, so CPU_COUNT must already be assigned above.
        new SerialExecutor();
        // When class initialisation runs off the main thread, the handler is bound to the main
        // looper explicitly; on the main thread the no-argument constructor is used.
        sHandler = Looper.myLooper() != Looper.getMainLooper() ? new ResultHandler(Looper.getMainLooper()) : new ResultHandler();
        sDefaultExecutor = THREAD_POOL_EXECUTOR;
    }

    public final TaskFuture worker;                      // worker

    public final AtomicBoolean cancelled;
    public final AtomicBoolean taskInvoked;
    public volatile Status status;                                              // 任务的状态


    /**
     * 构造函数
     */
    public AsyncTask() {
        status = Status.PENDING;
        cancelled = new AtomicBoolean();
        taskInvoked = new AtomicBoolean();
        // The callable and the future both hold a reference to this task.
        WorkerCallable w = new WorkerCallable(this, 1);
        worker = new TaskFuture(this, w);
    }

    /**
     * Runs a plain runnable on the default executor, the shared pool.
     */
    public static void execute(Runnable runnable) {
        // The runnable skips the task wrapper and goes to whichever executor is current, so after
        // setDefaultExecutor it may no longer reach the shared pool.
        sDefaultExecutor.execute(runnable);
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    public abstract Object doInBackground();

    /**
     * get the result
     */
    @SuppressWarnings("unchecked")
    public final Result get() throws InterruptedException, ExecutionException {
        // The cast is unchecked, so a value of another type only fails where the caller assigns
        // it.
        return (Result) worker.get();
    }

    public final Status getStatus() {
        return status;
    }

    //-----------------------------------------------------------枚举类-Status------------------------------------------------------

    /**
     * 表示任务所处的状态
     */
    public static enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED, ;

        private Status() {

        }

    }

    public static interface FinishedListener {

    }


}
