/*
 * Keeps one shared instance that starts and stops repeating local (10 s) and cloud (60 s)
 * discovery on their own single-thread scheduled executors, each guarded by its own lock. The
 * DeviceDiscoveryCallback methods only post message codes to a MultiTypeHandler on the main
 * looper, dropping any pending message with the same code first, while startLocalDiscoveryTask,
 * startCloudDiscoveryTask, stopCloudDiscovery and stopLocalDiscoveryTask change the executors
 * directly. Two timer methods run one-shot Rx chains on a separate single-thread scheduler and
 * share one Disposable. Callbacks registered through addCallback are kept in a list.
 */
package com.jaltatia.skylight.feature.service;

import app.device.avatar.NamedThreadFactory;
import app.discovery.DiscoveryDispatcher;
import app.discovery2.DiscoveryServiceHolder;
import app.discovery2.DiscoveryTask;

import android.os.Looper;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.skylight.common.manage.discovery.CloudDiscoveryTask;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.utils.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceDiscoveryService implements DeviceDiscoveryCallback {
    /**
     * Separate locks let a local start or stop run without waiting on a cloud one, and the
     * reverse.
     */
    public final Object localLock = new Object();
    public final Object cloudLock = new Object();
    /**
     * Grows only through addCallback; the same callback added twice is stored twice.
     */
    public ArrayList<DeviceDiscoveryCallback> callbacks = new ArrayList<>();

    /**
     * Null while stopped; the start methods create these and the stop methods shut them down and
     * reset them to null.
     */
    public ScheduledExecutorService localExecutor;
    public ScheduledExecutorService cloudExecutor;
    public Disposable timerDisposable;

    public final MultiTypeHandler handler = new MultiTypeHandler(this, Looper.getMainLooper(), 10);
    public final ExecutorService threadPool = Executors.newFixedThreadPool(4, new NamedThreadFactory(23));
    /**
     * Single thread used only by the timer chains' subscribeOn, so one chain waits while the
     * thread is busy with the other.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(24));

    /**
     * removeMessages before sendEmptyMessage leaves at most one pending message per code, so a
     * burst of calls collapses into one; the four methods below do the same with their own codes.
     */
    @Override
    public final void requestCloudDiscoveryOnce() {
        if (handler != null) {
            handler.removeMessages(MSG_CLOUD_REQUEST_ONCE);
            handler.sendEmptyMessage(MSG_CLOUD_REQUEST_ONCE);
        }
    }

    @Override
    public final void requestLocalDiscoveryOnce() {
        if (handler != null) {
            handler.removeMessages(MSG_LOCAL_REQUEST_ONCE);
            handler.sendEmptyMessage(MSG_LOCAL_REQUEST_ONCE);
        }

    }

    @Override
    public final void startLocalDiscovery() {
        if (handler != null) {
            handler.removeMessages(MSG_LOCAL_START);
            handler.sendEmptyMessage(MSG_LOCAL_START);
        }
    }

    @Override
    public final void startCloudDiscovery() {
        if (handler != null) {
            handler.removeMessages(MSG_CLOUD_START);
            handler.sendEmptyMessage(MSG_CLOUD_START);
        }
    }

    /**
     * Unlike stopCloudDiscovery, which shuts its executor at once, the local stop goes through the
     * handler.
     */
    @Override
    public final void stopLocalDiscovery() {
        if (handler != null) {
            handler.removeMessages(MSG_LOCAL_STOP);
            handler.sendEmptyMessage(MSG_LOCAL_STOP);
        }
    }

    /**
     * Returns the instance held in DiscoveryServiceHolder.INSTANCE.
     */
    public static DeviceDiscoveryService getInstance() {
        return DiscoveryServiceHolder.INSTANCE;
    }

    /**
     * Recreates the list if the public field was set to null, and ignores a null argument.
     */
    public final void addCallback(DeviceDiscoveryCallback value) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (value != null) {
            callbacks.add(value);
        }
    }

    /**
     * Same values as the matching action codes in DeviceDiscoveryJobService; there is no
     * cloud-stop code here.
     */
    private static final int MSG_LOCAL_START = 1;
    private static final int MSG_LOCAL_REQUEST_ONCE = 2;
    private static final int MSG_CLOUD_START = 3;
    private static final int MSG_CLOUD_REQUEST_ONCE = 4;
    private static final int MSG_LOCAL_STOP = 5;

    /**
     * A second call finds a non-null executor and returns without change; the task receives this
     * service as its callback.
     */
    public final void startLocalDiscoveryTask() {
        synchronized (localLock) {
            if (localExecutor == null) {
                LocalDiscoveryTask discoveryTask = new LocalDiscoveryTask();
                discoveryTask.setAutoDiscovery(true);
                discoveryTask.setDiscoveryCallback(this);
                localExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(25));
                // The first search runs at once, then each later one starts 10000 ms after the
                // previous run ends.
                localExecutor.scheduleWithFixedDelay(discoveryTask, 0, 10000L, TimeUnit.MILLISECONDS);
                Log.logDebug(TAG, "局域网内持续搜索设备Task开启！");
            }
        }
    }

    public final void startCloudDiscoveryTask() {
        synchronized (cloudLock) {
            if (cloudExecutor == null) {
                CloudDiscoveryTask cloudDiscoveryTask = new CloudDiscoveryTask();
                cloudDiscoveryTask.setAutoDiscovery(true);
                cloudDiscoveryTask.setDiscoveryCallback(this);
                cloudExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(26));
                // Leaves 60000 ms between the end of one cloud run and the start of the next.
                cloudExecutor.scheduleWithFixedDelay(cloudDiscoveryTask, 0, 60000L, TimeUnit.MILLISECONDS);
                Log.logDebug(TAG, "远程持续搜索设备Task开启！");
            }
        }
    }

    public final void stopCloudDiscovery() {
        synchronized (cloudLock) {
            if (cloudExecutor != null) {
                // shutdownNow interrupts a run in progress. Nulling the field lets
                // startCloudDiscoveryTask create a new executor.
                cloudExecutor.shutdownNow();
                cloudExecutor = null;
                Log.logDebug(TAG, "远程持续搜索设备Task关闭。。。");
            }
        }
    }

    /**
     * Same shutdown-and-clear pattern as stopCloudDiscovery, but under localLock.
     */
    public final void stopLocalDiscoveryTask() {
        synchronized (localLock) {
            if (localExecutor != null) {
                localExecutor.shutdownNow();
                localExecutor = null;
                Log.logDebug(TAG, "局域网内持续搜索设备Task关闭。。。");
            }
        }
    }

    private static final String TAG = "DeviceDiscoveryService";

    public final void scheduleCloudDiscovery() {
        // This method and restartCloudDiscoveryTimer share timerDisposable. Calling either disposes
        // whatever the other last started, so at most one timer subscription is live.
        if (timerDisposable != null) {
            // Disposing a chain that has not finished still runs its doFinally action.
            timerDisposable.dispose();
        }
        // One-shot Rx chain on the discovery scheduler; it replaces the previous subscription
        timerDisposable = Observable.just(1)
                .subscribeOn(Schedulers.from(scheduler))
                .timeout(TIMER_TIMEOUT_SECONDS, TimeUnit.SECONDS, Schedulers.computation())
                .doFinally(new DiscoveryTask(this, 2))
                .subscribe(new DiscoveryTask(this, 3), new DiscoveryDispatcher(12));
        // Logged on the calling thread right after subscribing, before the task itself runs on the
        // scheduler.
        Log.logDebug(TAG, "启动一次远程设备搜索！");
    }

    public final void restartCloudDiscoveryTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // One-shot Rx chain on the discovery scheduler; it replaces the previous subscription.
        // Differs from scheduleCloudDiscovery only in the DiscoveryTask and DiscoveryDispatcher
        // arguments, and it logs nothing.
        timerDisposable = Observable.just(1)
                .subscribeOn(Schedulers.from(scheduler))
                .timeout(TIMER_TIMEOUT_SECONDS, TimeUnit.SECONDS, Schedulers.computation())
                .doFinally(new DiscoveryTask(this, 0))
                .subscribe(new DiscoveryTask(this, 1), new DiscoveryDispatcher(11));
    }

    /**
     * If the single scheduler thread stays busy for 30 s before just(1) emits, timeout signals a
     * TimeoutException on the computation scheduler to the error consumer, and doFinally still
     * runs.
     */
    private static final long TIMER_TIMEOUT_SECONDS = 30;
}
