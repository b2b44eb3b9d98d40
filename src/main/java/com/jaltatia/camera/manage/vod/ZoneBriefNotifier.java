/*
 * Main-thread runnable posted after a brief load: if the manager still has a listener, it signals
 * onCacheHit and passes clones of the entire brief caches, not only the requested window.
 */
package com.jaltatia.camera.manage.vod;

public final class ZoneBriefNotifier implements Runnable {
    public final VodZoneManager manager;

    public ZoneBriefNotifier(VodZoneManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        VodZoneManager vodZoneManager = this.manager;
        VodZoneManager.VodZoneListener listener = vodZoneManager.listener;
        if (null != listener) {
            listener.onCacheHit();
            vodZoneManager.listener.onZonesUpdated(VodZoneManager.cloneZones(vodZoneManager.briefDetectZones), VodZoneManager.cloneZones(vodZoneManager.briefRecordZones));
        }

    }
}
