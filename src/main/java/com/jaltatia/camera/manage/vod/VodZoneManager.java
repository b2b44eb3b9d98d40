/*
 * Caches one device's detection and recording zones for playback, with separate caches for the
 * detail and brief display scales. refreshZones takes the visible window and widens a shared
 * cached window. It answers from cache when one merged loaded range covers that window; otherwise
 * it cancels any superseded task and submits a ZoneTask or ZoneBriefTask to the executor. A
 * finished task calls back on its executor thread, and the callback posts to the main-looper
 * handler, which merges the results into the lists and then posts a notifier that hands the
 * listener copies. The lists, task references and cached window are shared between refreshZones
 * and those posted runnables, and destroy ends all of it.
 */
package com.jaltatia.camera.manage.vod;

import android.os.Handler;
import android.os.Looper;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.vod.task.ZoneBriefTask;
import com.jaltatia.camera.manage.vod.task.ZoneTask;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.impl.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VodZoneManager implements ZoneBriefTask.ZoneBriefListener, ZoneTask.ZoneListener {

    public UserContext userContext;
    /**
     * Cached window in seconds, widened by ten minutes on each side that needed loading; 0 in
     * either field means no window yet and forces that side to be reloaded.
     */
    public Long startTime = 0L, endTime = 0L;
    /**
     * Scale of the previous refresh, null until the first one; a change clears both tasks and the
     * cached window.
     */
    public VodShowScale showScale;
    public ExecutorService executor;

    /**
     * Detail task in flight, or null once its results are merged; refreshZones cancels it when a
     * new window is not inside its range.
     */
    public ZoneTask zoneTask;
    /**
     * Detail-scale cache: detection zones, recording zones and the merged windows already loaded,
     * which decide cache hits.
     */
    public List<VodZone> detectZones = new ArrayList<>();
    public List<VodZone> recordZones = new ArrayList<>();
    public List<Zone> detectZoneRanges = new ArrayList<>();

    public ZoneBriefTask zoneBriefTask;
    /**
     * Brief-scale counterparts of the three detail lists, filled only from ZoneBriefTask results.
     */
    public List<VodZone> briefDetectZones = new ArrayList<>();
    public List<VodZone> briefRecordZones = new ArrayList<>();
    public List<Zone> briefZoneRanges = new ArrayList<>();

    /**
     * Cleared by destroy, after which refreshZones does nothing.
     */
    public boolean enabled;
    public String deviceId;

    public Handler handler;
    public VodZoneListener listener;

    public VodZoneManager(UserContext userContext, String deviceId) {
        this.userContext = userContext;
        this.deviceId = deviceId;
        // A cached pool creates threads as needed, so a superseded task still sleeping can run
        // alongside its replacement.
        this.executor = Executors.newCachedThreadPool(new NamedThreadFactory(5));
        // Handler on the main looper, so every merge and notification runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.enabled = true;
    }

    /**
     * Stops loading: pending results are dropped and nothing is reported any more.
     */
    public final void destroy() {
        enabled = false;
        // Notifiers read this field before reporting, so any that still run report nothing.
        listener = null;
        // Drops queued merges and notifiers; anything a task still posts later reaches no
        // listener.
        handler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts running tasks, so their retry sleeps throw InterruptedException
        // and end call().
        executor.shutdownNow();
    }

    /**
     * Expects epoch seconds, since the window is compared with System.currentTimeMillis() / 1000;
     * results come through the listener, at once on a cache hit or later through the handler.
     */
    public final void refreshZones(Long startTime, Long endTime, VodShowScale showScale) {
        if (!enabled) return;
        if (showScale == null) return;

        // 区间中点晚于当前时间前11.5分钟时，整体前移区间，使结束时间落在该时间点
        long diff = endTime - startTime;
        // Example: now 10000 gives a limit of 9310; for 9000..9800 the diff is 800 and the
        // midpoint 9400 is at least 9310, so the window becomes 8510..9310.
        if (startTime + diff / 2 >= System.currentTimeMillis() / 1000 - 690) {
            endTime = System.currentTimeMillis() / 1000 - 690;
            startTime = endTime - diff;
        }
        // 如果刷新后的开始时间不早于结束时间
        if (endTime <= startTime) return;



        // 当前比例是否发生变动，如果改变，停止所有任务并重置缓存区间
        if (null != this.showScale && this.showScale != showScale) {
            // 清空所有任务
            if (null != zoneTask) {
                // The listener is detached before cancelling, so a task that finishes despite the
                // interrupt skips its callback.
                zoneTask.listener = null;
                Future result = zoneTask.result;
                if (null != result) result.cancel(true);
                // With the references cleared, the checks below start fresh tasks for the new
                // scale.
                zoneTask = null;
            }
            if (null != zoneBriefTask) {
                zoneBriefTask.listener = null;
                Future result = zoneBriefTask.result;
                if (null != result) result.cancel(true);
                zoneBriefTask = null;
            }
            // Zeroing the cached window makes both needLoad flags true, so the new scale starts
            // from a fresh window.
            this.startTime = 0L;
            this.endTime = 0L;
        }
        this.showScale = showScale;

        // 判断缓存区间是否需要扩展
        boolean needLoadStartTime = (this.startTime == 0) || startTime > this.endTime || startTime < this.startTime;
        // Example: cached 1000..3000 and request 1500..3500 leave the start as it is and move the
        // end to 4100; a disjoint request 5000..6000 resets both sides to 4400..6600.
        boolean needLoadEndTime = (this.endTime == 0) || endTime < this.startTime || endTime > this.endTime;

        if (needLoadStartTime) {
            // 向前扩展10分钟
            this.startTime = startTime - 10 * 60;
        }
        if (needLoadEndTime) {
            // 向后扩展10分钟
            this.endTime = endTime + 10 * 60;
        }

        // Each scale has its own cache, so a window loaded in brief mode never counts as a hit in
        // detail mode.
        if (VodShowScale.DETAIL == this.showScale) {
            for (Zone range : new ArrayList<>(this.detectZoneRanges)) {
                long detectStartTime = range.getStartTime();
                long detectEndTime = range.getEndTime();
                // A hit needs the whole widened window inside one merged range; ranges that only
                // abut, such as one ending at 2000 and the next starting at 2001, are not joined
                // by mergeZones, so a window spanning both misses.
                if (this.startTime >= detectStartTime && this.endTime <= detectEndTime) {
                    // 如果有缓存，展示缓存并返回
                    List<VodZone> detect = new ArrayList<>();
                    for (VodZone zone : detectZones) {
                        // Overlap test, inclusive at both ends: zones cut by the window edges are
                        // kept whole.
                        if (zone.getStartTime() <= this.endTime && zone.getEndTime() >= this.startTime) {
                            detect.add(zone.clone());
                        }
                    }
                    List<VodZone> records = new ArrayList<>();
                    for (VodZone zone : recordZones) {
                        if (zone.getStartTime() <= this.endTime && zone.getEndTime() >= this.startTime) {
                            records.add(zone.clone());
                        }
                    }
                    if (null != listener) {
                        listener.onCacheHit();
                        // The listener gets its own copies, so its changes never reach the cached
                        // zones.
                        listener.onZonesUpdated(cloneZones(detect), cloneZones(records));
                    }
                    return;
                }
            }
            // 缓存未命中，查接口
            // 通知开始加载
            if (null != listener) listener.onLoadStart();
            // 正在执行的任务已覆盖该区间
            if (null != zoneTask
                    && this.startTime >= zoneTask.getStartTime()
                    && this.endTime <= zoneTask.getEndTime()) {
                // The running task will report through onZonesLoaded, so no second request is
                // made; onLoadStart has already fired, whereas the brief branch fires it only when
                // a task is started.
                return;
            }
            // 任务没结束，停止
            if (null != zoneTask) {
                // The superseded task is detached and interrupted; its reference is replaced
                // below, so its results are never merged.
                zoneTask.listener = null;
                Future result = zoneTask.result;
                if (null != result) result.cancel(true);
            }
            // 缓存未命中，生成任务
            DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceId);
            // The device context is looked up on each miss and handed to the new task.
            ZoneTask task = new ZoneTask();
            task.userContext = userContext;
            task.deviceContext = deviceContext;
            // The task loads the widened window, not the requested one, so the ten-minute margins
            // are cached too.
            task.startTime = this.startTime;
            task.endTime = this.endTime;
            task.listener = this;
            zoneTask = task;
            // 任务提交给线程池
            Future result = executor.submit(zoneTask);
            // The Future is stored after submit so that a later refresh or scale change can cancel
            // this task.
            zoneTask.setResult(result);
        } else {
            // Same lookup as the detail branch, against the brief lists.
            for (Zone range : briefZoneRanges) {
                long detectStartTime = range.getStartTime();
                long detectEndTime = range.getEndTime();
                if (this.startTime >= detectStartTime && this.endTime <= detectEndTime) {
                    // 如果有缓存，展示缓存并返回
                    List<VodZone> detect = new ArrayList<>();
                    for (VodZone zone : briefDetectZones) {
                        if (zone.getStartTime() <= this.endTime && zone.getEndTime() >= this.startTime) {
                            detect.add(zone.clone());
                        }
                    }
                    List<VodZone> records = new ArrayList<>();
                    for (VodZone zone : briefRecordZones) {
                        if (zone.getStartTime() <= this.endTime && zone.getEndTime() >= this.startTime) {
                            records.add(zone.clone());
                        }
                    }
                    if (null != listener) {
                        listener.onCacheHit();
                        listener.onZonesUpdated(cloneZones(detect), cloneZones(records));
                    }
                    return;
                }
            }
            // 缓存未命中，查接口
            // 正在执行的任务已覆盖该区间
            if (null != zoneBriefTask
                    && this.startTime >= zoneBriefTask.getStartTime()
                    && this.endTime <= zoneBriefTask.getEndTime()) {
                return;
            }
            // 任务没结束，停止
            if (null != zoneBriefTask) {
                zoneBriefTask.listener = null;
                Future result = zoneBriefTask.result;
                if (null != result) result.cancel(true);
            }
            // 通知开始加载
            if (null != listener) listener.onLoadStart();
            // 缓存未命中，生成任务
            DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceId);
            ZoneBriefTask task = new ZoneBriefTask();
            task.userContext = userContext;
            task.deviceContext = deviceContext;
            task.startTime = this.startTime;
            task.endTime = this.endTime;
            task.listener = this;
            zoneBriefTask = task;
            // 任务提交给线程池
            Future result = executor.submit(zoneBriefTask);
            zoneBriefTask.setResult(result);
        }
    }

    /**
     * Runs on the executor thread. It posts to the handler, so that on the main thread, where
     * refreshZones reads the same lists and tasks, the loaded window is merged into the brief
     * cache, the task is cleared and the notification is posted.
     */
    @Override
    public final void onBriefZonesLoaded(Long startTime, Long endTime, ArrayList<VodZone> detect, ArrayList<VodZone> record) {
        handler.post(() -> {
            // Results are appended and then re-merged so that zones overlapping across loads
            // collapse; merging extends stored zone objects in place, which is why callers only
            // ever receive clones.
            briefDetectZones.addAll(detect);
            briefRecordZones.addAll(record);
            briefDetectZones = mergeZones(briefDetectZones);
            briefRecordZones = mergeZones(briefRecordZones);
            Zone zone = new Zone();
            zone.setStartTime(startTime);
            zone.setEndTime(endTime);
            // The requested window is recorded as loaded, not the spans of the zones found, so
            // empty stretches also count as cached.
            briefZoneRanges.add(zone);
            briefZoneRanges = mergeZones(briefZoneRanges);
            // Clearing the task lets the next miss start a fresh request instead of matching one
            // that has finished.
            zoneBriefTask = null;
            // Posted as its own message, so the listener is called only after this merge has
            // completed.
            handler.post(new ZoneBriefNotifier(this));
        });
    }

    /**
     * Detail counterpart of onBriefZonesLoaded: called on the executor thread, it merges into the
     * detail lists on the main thread and then posts a ZoneListNotifier.
     */
    @Override
    public final void onZonesLoaded(Long startTime, Long endTime, ArrayList<VodZone> detect, ArrayList<VodZone> record) {
        handler.post(() -> {
            detectZones.addAll(detect);
            recordZones.addAll(record);
            detectZones = mergeZones(detectZones);
            recordZones = mergeZones(recordZones);
            Zone zone = new Zone();
            zone.setStartTime(startTime);
            zone.setEndTime(endTime);
            detectZoneRanges.add(zone);
            detectZoneRanges = mergeZones(detectZoneRanges);
            zoneTask = null;
            handler.post(new ZoneListNotifier(this));
        });
    }

    public void setVodZoneListener(VodZoneListener listener) {
        this.listener = listener;
    }

    /**
     * Cache hits arrive on the thread that called refreshZones, and loads arrive on the main
     * thread; onCacheHit comes just before every onZonesUpdated.
     */
    public interface VodZoneListener {
        void onZonesUpdated(ArrayList<VodZone> detect, ArrayList<VodZone> record);

        void onLoadStart();

        void onCacheHit();
    }

    /**
     * Builds a new list holding each element's clone(), the only form in which cached zones leave
     * this class.
     */
    public static ArrayList<VodZone> cloneZones(List<VodZone> zones) {
        ArrayList<VodZone> newZones = new ArrayList<>();
        for (VodZone zone : zones) {
            newZones.add(zone.clone());
        }
        return newZones;
    }

    // 排序后合并重叠的区间
    public static List mergeZones(List zones) {
        // Size is read before sorting; lists of zero or one element are returned as the same
        // instance, unsorted.
        int size = zones.size();
        if (size <= 1) return zones;
        // Sorts in place by the elements' natural order; the sweep below expects earlier starts to
        // come first.
        Collections.sort(zones);
        ArrayList<Zone> newZones = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            if (newZones.size() == 0) {
                // The first pass seeds the result with the first sorted element.
                newZones.add((Zone) zones.get(0));
                continue;
            }
            Zone last = newZones.get(newZones.size() - 1);
            Zone now = (Zone) zones.get(i);
            // Only a strict gap starts a new range: [10,20], [15,30], [31,40] gives [10,30],
            // [31,40] because 30 < 31, while ends and starts that are equal merge.
            if (last.getEndTime() < now.getStartTime()) {
                newZones.add(now);
            } else {
                // Extends the kept element in place, so the input's objects are modified rather
                // than copied.
                last.setEndTime(now.getEndTime() > last.getEndTime() ? now.getEndTime() : last.getEndTime());
            }
        }
        return newZones;
    }

}
