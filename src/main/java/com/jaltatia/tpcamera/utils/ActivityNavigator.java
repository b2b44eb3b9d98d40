package com.jaltatia.tpcamera.utils;

import android.app.Activity;

/**
 * The animation of a screen change: type 1 goes back, the other types open a screen.
 */
public class ActivityNavigator {
    public static void applyTransition(int type, Activity activity) {
        if (activity == null) {
            return;
        }
        if (type == 1) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
