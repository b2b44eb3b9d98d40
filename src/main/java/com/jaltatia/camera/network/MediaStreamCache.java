/*
 * Provides one lazily built, process-wide holder that owns a named executor and two maps keyed by
 * string. Callers reach it through getInstance rather than building their own.
 */
package com.jaltatia.camera.network;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.threadpools.ExecutorFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaStreamCache {

    private static final SDKLogger logger = SDKLogger.getInstance(MediaStreamCache.class.getName());

    private ExecutorService executor;
    private ConcurrentMap<String, Object> bufferMap;
    private Map<String, Object> streamMap;

    public static volatile MediaStreamCache instance = null;
    public static final Object lock = new Object();

    public MediaStreamCache() {
        this.bufferMap = new ConcurrentHashMap<>();
        // The cached pool is registered with ExecutorFactory under the name "camera.streamCache",
        // so it can be looked up by that name.
        this.executor = ExecutorFactory.getExecutor("camera.streamCache", Executors.newCachedThreadPool(new NamedThreadFactory(6)));
        this.streamMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building a cache, and the volatile
     * field lets other threads see the fully built object.
     */
    public static MediaStreamCache getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new MediaStreamCache();
                }
            }
        }
        return instance;
    }
}
