/*
 * Records per key whether a guide should still be shown. The flag lives in the "guide"
 * preferences, with a static memory cache in front that is checked first.
 */
package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class GuideUtil {
    public static final HashMap guideCache = new HashMap<>();

    public static void markGuideShown(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit();
        // false means the guide was shown. The cache is updated too, so later checks skip the
        // preference read.
        editor.putBoolean(key, false);
        editor.apply();
        guideCache.put(key, Boolean.FALSE);
    }

    public static boolean shouldShowGuide(Context context, String key) {
        if (guideCache.containsKey(key)) {
            return ((Boolean) guideCache.get(key)).booleanValue();
        }
        boolean show = true;
        // A key that was never marked defaults to true, meaning show.
        boolean stored = context.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean(key, true);
        if (!stored) {
            show = false;
        }
        guideCache.put(key, Boolean.valueOf(show));
        return show;
    }
}
