/*
 * Static shortcuts for single SharedPreferences values: each call opens the named file in private
 * mode and reads or writes one key, so a reader must pass the same file name and key that the
 * writer used.
 */
package com.jaltatia.tpcamera.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public class PrefHelper {
    private static SharedPreferences prefs(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; Android hands back the same cached instance for
        // a name within the process, so calling this per access is cheap.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        // A missing key gives null.
        return getStringOrDefault(context, name, key, null);
    }

    public static String getStringOrDefault(Context context, String name, String key, String defaultValue) {
        return prefs(context, name).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        // A missing key gives false.
        return getBooleanOrDefault(context, name, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String name, String key, boolean defaultValue) {
        return prefs(context, name).getBoolean(key, defaultValue);
    }

    /**
     * As with every getter here, a key stored under another type throws ClassCastException.
     */
    public static int getIntOrDefault(Context context, String name, String key, int defaultValue) {
        return prefs(context, name).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String name, String key) {
        // A missing key gives 0.
        return prefs(context, name).getLong(key, 0L);
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply updates the in-memory values at once, so a following read sees them; the disk
        // write runs later and reports no result.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }
}
