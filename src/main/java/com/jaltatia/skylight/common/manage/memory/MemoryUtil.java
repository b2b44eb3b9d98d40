/*
 * Finds the app's storage roots and keeps them in the static fields defCard and exSDCard.
 * refreshStoragePaths reads /proc/mounts for the mount that holds .android_secure and uses primary
 * external storage when none is found. getDefCard and getExSDCard rerun that detection each time
 * they are called, so every call starts a process. getInSDCard does not. getAvailableMb gives a
 * path's free space in MB.
 */
package com.jaltatia.skylight.common.manage.memory;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MemoryUtil {

    /**
     * When the detected path differs from primary storage and neither has free space, this keeps
     * the value from an earlier call, or null if no call has set it.
     */
    public static String defCard;

    public static String exSDCard;

    /**
     * 获取路径的可用空间（MB）
     *
     * @param sdCardPath 存储路径
     * @return 可用空间，单位MB
     */
    public static int getAvailableMb(String sdCardPath) {
        StatFs fs = new StatFs(sdCardPath);
        // Example: 1,000,000 blocks of 4096 bytes gives 4,096,000,000 / 1,048,576 = 3906.25, which
        // is truncated to 3906.
        return (int) ((double) fs.getAvailableBlocks() * (double) fs.getBlockSize() / (double) (1024 * 1024));
    }

    /**
     * 重新识别默认Memory路径
     */
    public static void refreshStoragePaths() {

        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        BufferedInputStream in = null;
        BufferedReader inr = null;
        String path = "";
        try {
            // Each mounts line is "device mountpoint type options ..." split on spaces. If several
            // lines match, the last one wins.
            process = runtime.exec("cat /proc/mounts");
            in = new BufferedInputStream(process.getInputStream());
            inr = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = inr.readLine()) != null) {
                if (line.contains(".android_secure")) {
                    String[] arr = line.split(" ");
                    // Lines with fewer than 5 fields are ignored.
                    if (arr != null && arr.length >= 5) {
                        path = arr[1].replace("/.android_secure", "");
                    }
                }
            }
            if (process.waitFor() != 0) {
                process.exitValue();
            }
        } catch (Exception e) {
        } finally {
            if (inr != null)
                try {
                    inr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (process != null)
                process.destroy();
        }
        // No matching mount was found, or reading failed, so primary storage is used.
        if (path.length() <= 0) {
            path = Environment.getExternalStorageDirectory().getPath();
        }

        String defpath = Environment.getExternalStorageDirectory().getPath();

        // A different mount counts as the external card. It becomes the default only if it has
        // free space. Otherwise primary storage is used if it has space.
        if (!path.equals(defpath)) {
            exSDCard = path;
            try {
                if (getAvailableMb(path) > 0) {
                    defCard = path;
                    MemoryState state = MemoryState.MEMORY_SUFFICIENT;
                } else if (getAvailableMb(defpath) > 0) {
                    defCard = defpath;
                    MemoryState state = MemoryState.MEMORY_SUFFICIENT;
                } else {
                    MemoryState state = MemoryState.MEMORY_SUFFICIENT;
                }
            } catch (Exception e) {
                e.printStackTrace();
                defCard = defpath;
                MemoryState state = MemoryState.MEMORY_SUFFICIENT;
            }

        } else {
            // No separate card was found, so both fields point at primary storage.
            exSDCard = path;
            defCard = defpath;
            try {
                if (getAvailableMb(defpath) > 0) {
                    MemoryState state = MemoryState.MEMORY_SUFFICIENT;
                } else {
                    MemoryState state = MemoryState.MEMORY_SUFFICIENT;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MemoryState state = MemoryState.MEMORY_SUFFICIENT;
            }
        }
    }

    /**
     * 获取默认MEMORY路径
     */
    public static String getDefCard() {
        // Runs detection again on every call, so the result follows mounts that have changed.
        refreshStoragePaths();
        return defCard;
    }

    /**
     * 获取外置Memory路径
     */
    public static String getExSDCard() {
        refreshStoragePaths();
        return exSDCard;
    }

    /**
     * 获取内置Memory路径
     */
    public static String getInSDCard() {
        // Returns primary external storage directly, without running detection.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Memory 当前状态
     */
    public static enum MemoryState {

        /**
         * MEMORY 空间足够
         */
        MEMORY_SUFFICIENT,

        /**
         * MEMORY 空间不足
         */
        MEMORY_INSUFFICIENT,

        /**
         * MEMORY 不可用
         */
        MEMORY_NOT_ACCESSIBLE
    }
}
