/*
 * Holds, through a lazily created singleton, the Application and the two key strings used by the
 * preference helpers.
 */
package com.jaltatia.androidlib.shared;

import android.app.Application;

public class ApplicationContext {
    public static ApplicationContext instance = null;
    /**
     * Must be set before the network providers or preference helpers run, since they dereference
     * it.
     */
    public Application applicationContext;
    /**
     * sKey is read by PreferenceHelper's constructor and iKey by LinkiePreferenceHelper's, so set
     * both before those singletons are first created.
     */
    public String sKey = "S_KEY_PLACEHOLDER";
    public String iKey = "I_KEY_PLACEHOLDER";

    public static ApplicationContext getInstance() {
        if (instance == null) {
            synchronized (ApplicationContext.class) {
                if (instance == null) {
                    instance = new ApplicationContext();
                }
            }
        }
        return instance;
    }

    public Application getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Application applicationContext) {
        this.applicationContext = applicationContext;
    }

    public String getiKey() {
        return iKey;
    }

    public void setiKey(String iKey) {
        this.iKey = iKey;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

}
