/*
 * Lazily creates one shared holder for the Android Application. setApplicationContext must be
 * called before NetworkConfig is first built, because that constructor reads the app's assets
 * through getApplicationContext.
 */
package com.jaltatia.network;

import android.app.Application;

public class NetworkAppContext {
    public Application applicationContext;
    public static NetworkAppContext instance;

    public static NetworkAppContext getInstance() {
        if (instance == null) {
            synchronized (NetworkAppContext.class) {
                if (instance == null) {
                    instance = new NetworkAppContext();
                }
            }
        }
        return instance;
    }

    public Application getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Application context){
        applicationContext = context;
    }


}
