/*
 * Holds each owner key's running http task Futures in one HashMap guarded by this instance's
 * monitor. Tasks are added as they start and removed when they finish; cancelTasks drops a key's
 * list and cancels each task in it, and cancelAll does that for every key.
 */
package com.jaltatia.tpcamera.http.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Keeps the running http tasks of each owner key, so an owner that goes can cancel its own.
 */
public class HttpTaskManager {
    private static final HttpTaskManager instance = new HttpTaskManager();
    private final Map<String, List<Future<?>>> tasks = new HashMap<>();

    public static HttpTaskManager getInstance() {
        return instance;
    }

    public synchronized void add(String key, Future<?> task) {
        List<Future<?>> list = tasks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(key, list);
        }
        list.add(task);
    }

    public synchronized void remove(String key, Future<?> task) {
        List<Future<?>> list = tasks.get(key);
        if (list != null) {
            list.remove(task);
        }
    }

    public synchronized void cancelTasks(String key) {
        // The list is removed before cancelling, so a task added after this starts a fresh list.
        List<Future<?>> list = tasks.remove(key);
        if (list != null) {
            for (Future<?> task : list) {
                task.cancel(true);
            }
        }
    }

    public synchronized void cancelAll() {
        // Iterates a copy of the keys because cancelTasks removes entries from the map during the
        // loop.
        for (String key : new ArrayList<>(tasks.keySet())) {
            cancelTasks(key);
        }
    }
}
