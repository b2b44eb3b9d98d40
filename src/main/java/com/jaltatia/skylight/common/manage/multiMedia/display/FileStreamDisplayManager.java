/*
 * Provides one shared manager holding image download clients keyed by camera id, plus a cached
 * thread pool. getInstance creates it lazily with double-checked locking on a volatile field.
 * releaseClient removes one client and destroys it.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.skylight.common.manage.multiMedia.download.ImageDownloadClient;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileStreamDisplayManager {

    public ExecutorService executor;

    public ConcurrentHashMap<String, ImageDownloadClient> clients;

    public static volatile FileStreamDisplayManager instance;

    public static FileStreamDisplayManager getInstance() {
        if (instance == null) {
            synchronized (FileStreamDisplayManager.class) {
                if (instance == null) {
                    // Fields are filled on a local object before it is assigned to the volatile
                    // field, so other threads never see a half-built manager.
                    FileStreamDisplayManager manager = new FileStreamDisplayManager();
                    manager.clients = new ConcurrentHashMap<>();
                    manager.executor = Executors
                            .newCachedThreadPool(new NamedThreadFactory(14));
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * An id with no client makes remove return null, so nothing is destroyed.
     */
    public final synchronized void releaseClient(String cid) {
        ImageDownloadClient client = clients.remove(cid);
        if (client != null) {
            client.destroy();
        }
    }

}
