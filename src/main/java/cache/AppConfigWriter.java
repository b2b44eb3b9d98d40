/*
 * Encrypts the app config string with the manager's encryptor and stores the result through
 * CommonCacheManager, as a Runnable meant for a background thread.
 */
package cache;

import com.jaltatia.camera.manage.CommonCacheManager;

/**
 * Writes the app config, encrypted, to the common cache file.
 */
public final class AppConfigWriter implements Runnable {
    public final CommonCacheManager manager;
    public final String appConfig;

    public AppConfigWriter(CommonCacheManager manager, String appConfig) {
        this.manager = manager;
        this.appConfig = appConfig;
    }

    @Override
    public void run() {
        try {
            // Encryption runs before the write, so if it throws, nothing is written. Any exception
            // is only printed.
            CommonCacheManager.writeCurrentAppConfig(manager, manager.encryptor.encrypt(appConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
