package app.cache;

import com.jaltatia.camera.manage.LinkieCacheManager;

/**
 * Holds the one LinkieCacheManager, made when first used.
 */
public abstract class LinkieCacheManagerHolder {
    public static final LinkieCacheManager instance = new LinkieCacheManager();
}
