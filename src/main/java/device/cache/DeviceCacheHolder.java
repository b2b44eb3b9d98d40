/*
 * Holds one DeviceSaveCacheManager, created when the class loads and shared by all users.
 */
package device.cache;

import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;

public abstract class DeviceCacheHolder {
    public static final DeviceSaveCacheManager cacheManager = new DeviceSaveCacheManager();
}
