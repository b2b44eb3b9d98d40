package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.os.Handler;

import app.animation.BackgroundTask;

import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsDialogFragment;

public class RateUsUtil {
    public static Boolean rateUsDismissed;
    public static Integer launchTimes = null;
    public static Boolean rateUsShown = null;
    public static Boolean isRated;

    /** Launches of the video screen after which the rate-us dialog is offered. */
    public static final int LAUNCHES_BEFORE_RATING = 21;

    /**
     * Reads the stored count once, defaulting to 0, and then returns the cached value even if the
     * preferences change.
     */
    public static int getLaunchTimes(Context context) {
        if (launchTimes == null) {
            launchTimes = Integer.valueOf(context.getSharedPreferences("rateUs", Context.MODE_PRIVATE).getInt("times", 0));
        }
        return launchTimes.intValue();
    }

    /**
     * Offers the rate-us dialog once per run, after enough video screen launches, to a user who
     * hasn't rated the app yet.
     */
    public static void showRateUsDialog(TPActivity activity) {
        if (isRated == null) {
            isRated = activity.getSharedPreferences("rateUs", Context.MODE_PRIVATE).getBoolean("isRated", false);
        }
        if (isRated || Boolean.TRUE.equals(rateUsShown) || Boolean.TRUE.equals(rateUsDismissed)
                || getLaunchTimes(activity) < LAUNCHES_BEFORE_RATING) {
            return;
        }
        rateUsShown = Boolean.TRUE;
        RateUsDialogFragment dialog = new RateUsDialogFragment();
        dialog.setRateUsDialogListener(new RateUsActivityListener(activity));
        new Handler().post(new BackgroundTask(4, activity, dialog));
    }
}
