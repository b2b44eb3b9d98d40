/*
 * Same behavior as DeviceCacheListenerNotifier: the listener is looked up when run is called, not
 * at construction, and onDeviceCacheChanged is called only if it is not null.
 */
package com.jaltatia.camera.manage;

public final class DeviceCacheListenerNotifierTwin implements Runnable {
    public final DeviceCacheManagerImpl cacheManager;

    public DeviceCacheListenerNotifierTwin(DeviceCacheManagerImpl deviceCacheManagerImpl) {
        this.cacheManager = deviceCacheManagerImpl;
    }

    @Override
    public final void run() {
        DeviceCacheManagerImpl.DeviceCacheListener listener = this.cacheManager.cacheListener;
        if (listener != null) {
            listener.onDeviceCacheChanged();
        }
    }
}
