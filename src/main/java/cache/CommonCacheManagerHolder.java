package cache;

import com.jaltatia.camera.manage.CommonCacheManager;

/**
 * Holds the one CommonCacheManager, made when first used.
 */
public abstract class CommonCacheManagerHolder {
    public static final CommonCacheManager instance = new CommonCacheManager();
}
