/*
 * Produces named, unstarted threads for many executor pools, one factory instance per pool. The
 * poolId given to the constructor picks both the counter's start value and the name prefix used by
 * newThread, so the two switches must stay in step. For every id except 17, the thread is created
 * first and then handed, with the prefix and the counter, to DeviceHelper.nameThread. For id 17
 * the full name is built here and passed to the Thread constructor. Ids outside 0 to 27 take the
 * default prefix.
 */
package app.device.avatar;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.device2.DeviceHelper;

/**
 * Its only mutable state is the atomic counter, which each instance owns alone, so two factories
 * built with the same poolId number their threads independently.
 */
public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Starts at 1 for pool 17 and at 0 for every other id; for pool 17 it advances by one on each
     * newThread call.
     */
    public final AtomicInteger threadNumber;
    /**
     * Fixed for the life of the instance; selects the counter start in the constructor and the
     * name prefix in newThread.
     */
    public final int poolId;

    /**
     * Only id 17 gets a different start value; every other int, listed or not, ends in the default
     * branch.
     */
    public NamedThreadFactory(int poolId) {
        this.poolId = poolId;
        // Cases 0 to 28 other than 17 fall through into default, so they behave exactly as
        // unlisted ids do; to change an id's start value it must be moved next to case 17.
        switch (poolId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            default:
                threadNumber = new AtomicInteger(0);
                break;
            // Pool 17 starts counting at 1, so its first thread is suffixed 1, not 0.
            case 17:
                threadNumber = new AtomicInteger(1);
                break;
        }
    }

    /**
     * Per the ThreadFactory contract the returned thread is not started here; the calling executor
     * starts it.
     */
    @Override
    public final Thread newThread(Runnable r) {
        switch (this.poolId) {
            // Every branch but 17 follows one pattern: create the thread without a name, then pass
            // the counter, a builder holding the prefix, and the thread to
            // DeviceHelper.nameThread.
            case 0: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-SaveAvatarPresenter.threadExecutor-");
                // The counter is handed over unchanged, so whether and how it advances for these
                // pools is decided by the helper, not by this method.
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 1: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DownloadStreamConnection.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 2: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-UpdateFwUtil.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 3: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceSettingManager.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 4: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-LinkieNetManager.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 5: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-VodZoneManager.zoneExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 6: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-ExecutorFactory.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 7: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-VideoPlayActivity.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 8: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-MemoryManager.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 9: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-NameLocationPresenter.threadExecutor-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 10: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-EventListPresenter.zoneExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 11: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-ConnectionManager.createConnectionPool-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 12: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-ConnectionManager.destroyConnectionPool-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 13: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-MemoriesVideoPlayActivity.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 14: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-FileStreamDisplayManager.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 15: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-StreamDisplayManager.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 16: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-SdCardSettingPresenter.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            // The name is complete before the thread exists and goes to the Thread(Runnable,
            // String) constructor, with no call to DeviceHelper.
            case 17: {
                StringBuilder sb = new StringBuilder("pool-AsyncTask.sThreadFactory-");
                // getAndIncrement returns the current value and adds one atomically, so concurrent
                // calls never share a suffix: from 1, the first three threads are
                // pool-AsyncTask.sThreadFactory-1, -2 and -3.
                sb.append(threadNumber.getAndIncrement());
                return new Thread(r, sb.toString());
            }
            case 18: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-VideoPlayPresenter.zoneExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 19: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-SolmeRioClient.speakerService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 20: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryJobService.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 21: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryService.localExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 22: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryService.cloudExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            // Ids 20 and 23 give the same prefix, as do 21 and 25, and 22 and 26; each instance
            // still keeps its own counter.
            case 23: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryJobService.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 24: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryService.discoveryOnceService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 25: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryService.localExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 26: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-DeviceDiscoveryService.cloudExecutorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            case 27: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-H264_AAC_Mp4Encoder.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
            // Reached for id 28 and for any id not matched above, negative ones included.
            default: {
                Thread t = new Thread(r);
                StringBuilder sb = new StringBuilder("pool-JEPG_PCM_Mp4Encoder.executorService-");
                DeviceHelper.nameThread(threadNumber, sb, t);
                return t;
            }
        }
    }
}
