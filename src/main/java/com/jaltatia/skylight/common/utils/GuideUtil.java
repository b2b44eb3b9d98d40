package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class GuideUtil {
    public static final HashMap guideCache = new HashMap<>();

    /**
     * Writes false both to the preferences and to the cache, so shouldShowGuide then returns false
     * without reading the preferences.
     */
    public static void markGuideShown(Context context, String str) {
        SharedPreferences.Editor editor = context.getSharedPreferences("guide", 0).edit();
        editor.putBoolean(str, false);
        editor.apply();
        guideCache.put(str, Boolean.FALSE);
    }

    /**
     * Unknown keys default to true. Each key's value is cached on first read and not refreshed
     * afterward.
     */
    public static boolean shouldShowGuide(Context context, String str) {
        HashMap hashMap = guideCache;
        if (hashMap.containsKey(str)) {
            return ((Boolean) hashMap.get(str)).booleanValue();
        }
        boolean z = true;
        boolean z2 = context.getSharedPreferences("guide", 0).getBoolean(str, true);
        if (!z2) {
            z = false;
        }
        hashMap.put(str, Boolean.valueOf(z));
        return z;
    }
}
