package com.jaltatia.skylight.common.utils;

import android.content.Context;

public class RateUsUtil {
    public static Boolean rateUsDismissed;
    public static Integer launchTimes = null;
    public static Boolean rateUsShown = null;

    /**
     * Reads the stored count once, defaulting to 0, and then returns the cached value even if the
     * preferences change.
     */
    public static int getLaunchTimes(Context context) {
        if (launchTimes == null) {
            launchTimes = Integer.valueOf(context.getSharedPreferences("rateUs", 0).getInt("times", 0));
        }
        return launchTimes.intValue();
    }
}
