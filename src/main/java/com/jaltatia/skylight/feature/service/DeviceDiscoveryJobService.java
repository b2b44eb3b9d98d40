/*
 * Runs device discovery work as a JobIntentService, choosing an action by the integer KEY_TASK
 * extra of each intent. Its DeviceDiscoveryCallback methods do no discovery themselves: each posts
 * the matching action code to a handler built on the main looper, first removing any pending
 * message with that code. onHandleWork either starts or stops repeating local (every 10 s) and
 * cloud (every 60 s) scheduled executors held in static fields, or runs one-shot tasks on a shared
 * two-thread pool and blocks until they finish. Each branch locks the service instance, and the
 * one-shot branches post a follow-up message when they end.
 */
package com.jaltatia.skylight.feature.service;

import app.device.avatar.NamedThreadFactory;
import app.discovery2.DiscoveryHandler;

import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.discovery.CloudDiscoveryTask;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.utils.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class DeviceDiscoveryJobService extends JobIntentService implements DeviceDiscoveryCallback {

    private static final String TAG = "DeviceDiscoveryJobService";

    /**
     * Action codes used both in the KEY_TASK extra and as handler message codes; codes 6 and 7 are
     * only read in onHandleWork, and no method here posts them.
     */
    private static final int ACTION_LOCAL_START = 1;
    private static final int ACTION_LOCAL_REQUEST_ONCE = 2;
    private static final int ACTION_CLOUD_START = 3;
    private static final int ACTION_CLOUD_REQUEST_ONCE = 4;
    private static final int ACTION_LOCAL_STOP = 5;
    private static final int ACTION_CLOUD_STOP = 6;
    private static final int ACTION_ALL_REQUEST_ONCE = 7;

    /**
     * Intent extra carrying one of the action codes; a missing extra reads as -1, which hits the
     * default branch and does nothing.
     */
    private static final String KEY_TASK = "KEY_TASK";
    /**
     * Static, so a running repeating executor outlives any one service instance; null means not
     * running, and the start and stop branches test and reset it.
     */
    public static ScheduledExecutorService localDiscoveryExecutor;
    public static ScheduledExecutorService cloudDiscoveryExecutor;
    public final DiscoveryHandler handler = new DiscoveryHandler(Looper.getMainLooper());

    /**
     * Two threads, so the local and cloud tasks submitted by ACTION_ALL_REQUEST_ONCE can run at
     * the same time; the pool is static and shared by every instance.
     */
    public static final ExecutorService discoveryPool = Executors.newFixedThreadPool(2, new NamedThreadFactory(20));

    /**
     * Removing before sending leaves at most one pending ACTION_CLOUD_REQUEST_ONCE message, so
     * three quick calls queue a single request; the other callback methods follow the same pattern
     * with their own codes.
     */
    @Override
    public final void requestCloudDiscoveryOnce() {
        if (handler != null) {
            handler.removeMessages(ACTION_CLOUD_REQUEST_ONCE);
            handler.sendEmptyMessage(ACTION_CLOUD_REQUEST_ONCE);
        }
    }

    @Override
    public final void requestLocalDiscoveryOnce() {
        if (handler != null) {
            handler.removeMessages(ACTION_LOCAL_REQUEST_ONCE);
            handler.sendEmptyMessage(ACTION_LOCAL_REQUEST_ONCE);
        }

    }

    @Override
    public final void startLocalDiscovery() {
        if (handler != null) {
            handler.removeMessages(ACTION_LOCAL_START);
            handler.sendEmptyMessage(ACTION_LOCAL_START);
        }
    }

    @Override
    public final void startCloudDiscovery() {
        if (handler != null) {
            handler.removeMessages(ACTION_CLOUD_START);
            handler.sendEmptyMessage(ACTION_CLOUD_START);
        }
    }

    /**
     * Only local stop has a posting method; the cloud stop code is reached only through the intent
     * extra.
     */
    @Override
    public final void stopLocalDiscovery() {
        if (handler != null) {
            handler.removeMessages(ACTION_LOCAL_STOP);
            handler.sendEmptyMessage(ACTION_LOCAL_STOP);
        }
    }

    /**
     * Runs on the JobIntentService background thread, so the blocking future.get calls below hold
     * that thread, not the main thread.
     */
    @Override
    public final void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        int task = intent.getIntExtra(KEY_TASK, -1);
        Future<?> localFuture = null;
        Future<?> cloudFuture;
        switch (task) {
            case ACTION_LOCAL_START:
                // Locking here keeps two start requests from both seeing null and each creating an
                // executor.
                synchronized (this) {
                    if (localDiscoveryExecutor == null) {
                        LocalDiscoveryTask discoveryTask = new LocalDiscoveryTask();
                        discoveryTask.setAutoDiscovery(true);
                        discoveryTask.setDiscoveryCallback(this);
                        localDiscoveryExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(21));
                        // Initial delay 0 runs the first search at once; each later run starts
                        // 10000 ms after the previous one ends, and an exception thrown by a run
                        // cancels all later runs.
                        localDiscoveryExecutor.scheduleWithFixedDelay(discoveryTask, 0, 10000L, TimeUnit.MILLISECONDS);
                        Log.logDebug(TAG, "局域网内持续搜索设备Task开启！");
                    }
                }
                break;
            case ACTION_CLOUD_START:
                synchronized (this) {
                    if (cloudDiscoveryExecutor == null) {
                        CloudDiscoveryTask cloudDiscoveryTask = new CloudDiscoveryTask();
                        cloudDiscoveryTask.setAutoDiscovery(true);
                        cloudDiscoveryTask.setDiscoveryCallback(this);
                        cloudDiscoveryExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(22));
                        // Same pattern as local but 60000 ms apart, so cloud searches run six
                        // times less often.
                        cloudDiscoveryExecutor.scheduleWithFixedDelay(cloudDiscoveryTask, 0, 60000L, TimeUnit.MILLISECONDS);
                        Log.logDebug(TAG, "远程持续搜索设备Task开启！");
                    }
                }
                break;
            case ACTION_CLOUD_STOP:
                synchronized (this) {
                    if (cloudDiscoveryExecutor != null) {
                        // shutdownNow interrupts a run in progress; clearing the field lets a
                        // later ACTION_CLOUD_START build a fresh executor, since a shut-down
                        // executor cannot accept new tasks.
                        cloudDiscoveryExecutor.shutdownNow();
                        cloudDiscoveryExecutor = null;
                        Log.logDebug(TAG, "远程持续搜索设备Task关闭。。。");
                    }
                }
                break;
            case ACTION_LOCAL_STOP:
                synchronized (this) {
                    if (localDiscoveryExecutor != null) {
                        localDiscoveryExecutor.shutdownNow();
                        localDiscoveryExecutor = null;
                        Log.logDebug(TAG, "局域网内持续搜索设备Task关闭。。。");
                    }
                }
                break;
            case ACTION_LOCAL_REQUEST_ONCE:
                synchronized (this) {
                    // One-shot task without the auto flag or callback the repeating task gets;
                    // future.get blocks until it ends.
                    Future<?> future = discoveryPool.submit(new LocalDiscoveryTask());
                    try {
                        future.get();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        Log.logDebug(TAG, "局域网设备搜索被中断: " + e);
                    } catch (Exception e) {
                        Log.logDebug(TAG, "局域网设备搜索失败: " + e);
                    } finally {
                        // Runs whether the local search succeeded, failed or was interrupted, so
                        // every finished one-shot local request is followed by a cloud start
                        // message.
                        startCloudDiscovery();
                    }
                    Log.logDebug(TAG, "启动一次局域网设备搜索！");
                }
                break;
            case ACTION_CLOUD_REQUEST_ONCE:
                synchronized (this) {
                    Future<?> future = discoveryPool.submit(new CloudDiscoveryTask());
                    try {
                        future.get();
                    } catch (Exception e) {
                        e.toString();
                    }
                    Log.logDebug(TAG, "启动一次远程设备搜索！");
                }
                break;
            case ACTION_ALL_REQUEST_ONCE:
                synchronized (this) {
                    // Local search runs only for network type "wifi" or "other"; any other value,
                    // including null, leaves localFuture null.
                    if ("wifi".equals(AppContext.getNetworkType()) || "other".equals(AppContext.getNetworkType())) {
                        localFuture = discoveryPool.submit(new LocalDiscoveryTask());
                    }
                    // A null or empty login token skips the cloud search and leaves cloudFuture
                    // null.
                    if (!StringUtils.isEmpty(AppContext.getLoginToken())) {
                        cloudFuture = discoveryPool.submit(new CloudDiscoveryTask());
                    } else {
                        cloudFuture = null;
                    }
                    Log.logDebug(TAG, "启动一次远程和局域网设备搜索！");
                    // Both tasks are submitted before either get, so they run concurrently on the
                    // two pool threads; if neither was submitted, nothing is waited on.
                    try {
                        if (localFuture != null) {
                            localFuture.get();
                        }
                        // If localFuture.get throws, control jumps to the catch and this wait is
                        // skipped while the cloud task keeps running.
                        if (cloudFuture != null) {
                            cloudFuture.get();
                        }
                    } catch (Exception e) {
                        e.toString();
                    } finally {
                        // Posts a local stop once the waits end, whether or not a task failed.
                        stopLocalDiscovery();
                    }

                }
                break;
            default:
                break;
        }

    }
}
