package com.jaltatia.tpcamera;

/**
 * Hands the running application to code that has no Context of its own.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private TpCameraApplication application;

    public static AppManager getInstance() {
        return instance;
    }

    public void init(TpCameraApplication application) {
        this.application = application;
    }

    public TpCameraApplication getManager() {
        return application;
    }
}
