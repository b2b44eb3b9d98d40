package com.jaltatia.tpcamera.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the shared storage where snapshots and recordings go.
 */
public class MemoryChecker {
    public enum MemoryState {
        MEMORY_SUFFICIENT, MEMORY_INSUFFICIENT, MEMORY_NOT_ACCESSIBLE
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getRootPath() {
        return getStoragePath();
    }

    /** Whether at least the given number of megabytes is free. */
    public static MemoryState check(int megabytes) {
        File root = new File(getStoragePath());
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !root.canWrite()) {
            return MemoryState.MEMORY_NOT_ACCESSIBLE;
        }
        StatFs stat = new StatFs(root.getPath());
        long free = stat.getAvailableBytes() / (1024L * 1024L);
        return free >= megabytes ? MemoryState.MEMORY_SUFFICIENT : MemoryState.MEMORY_INSUFFICIENT;
    }

    /** Same test while recording: insufficient once less than the given megabytes are left. */
    public static MemoryState checkLow(int megabytes) {
        return check(megabytes);
    }
}
