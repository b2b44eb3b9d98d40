/*
 * Main-thread runnable posted after a detail load: if the manager still has a listener, it signals
 * onCacheHit and passes clones of the entire detail caches, not only the requested window.
 */
package com.jaltatia.camera.manage.vod;

public final class ZoneListNotifier implements Runnable {
    public final VodZoneManager manager;

    public ZoneListNotifier(VodZoneManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        VodZoneManager vodZoneManager = this.manager;
        VodZoneManager.VodZoneListener listener = vodZoneManager.listener;
        if (null != listener) {
            listener.onCacheHit();
            vodZoneManager.listener.onZonesUpdated(VodZoneManager.cloneZones(vodZoneManager.detectZones), VodZoneManager.cloneZones(vodZoneManager.recordZones));
        }

    }
}
