/*
 * Lazy singleton that holds an app status flag.
 */
package com.jaltatia.skylight.common.utils;

public class CrashCheckUtil {
    public static volatile CrashCheckUtil instance;
    public AppStatus appStatus;

    public enum AppStatus {
        NORMAL,
        CRASHED
    }

    public static CrashCheckUtil getInstance() {
        if (instance == null) {
            synchronized (CrashCheckUtil.class) {
                if (instance == null) {
                    CrashCheckUtil util = new CrashCheckUtil();
                    // The status starts as CRASHED and stays so until setAppStatus changes it. The
                    // synchronized block and the volatile field ensure only one instance is
                    // created.
                    util.appStatus = AppStatus.CRASHED;
                    instance = util;
                }
            }
        }
        return instance;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }
}
