/*
 * Builds one VodConnectionManager when the class loads, gives it a ConcurrentHashMap for its
 * connections, and shares it through a static final field.
 */
package camera.vod;

import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;

import java.util.concurrent.ConcurrentHashMap;

/** Holds the shared VodConnectionManager instance for all VOD connections. */
public abstract class VodConnectionHolder {

    public static final VodConnectionManager vodConnectionManager;

    static {
        VodConnectionManager manager = new VodConnectionManager();
        manager.connections = new ConcurrentHashMap<>();
        vodConnectionManager = manager;
    }
}
