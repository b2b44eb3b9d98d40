package com.jaltatia.skylight.common.utils;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.mainTab.me.UpdateAppFragment;

/**
 * Offers a newer app version: the update dialog shows while the cloud reported one (an update
 * level other than -1) and the user hasn't put it off ("updateAppFlag" in the "updateApp" prefs).
 */
public final class UpdateAppUtil {

    private UpdateAppUtil() {
    }

    public static void showUpdateDialog(FragmentActivity activity) {
        if (AppContext.getUpdateLevel() == -1
                || !activity.getSharedPreferences("updateApp", Context.MODE_PRIVATE).getBoolean("updateAppFlag", true)
                || activity.getSupportFragmentManager().findFragmentByTag("UpdateAppFragment") != null) {
            return;
        }
        new UpdateAppFragment().show(activity.getSupportFragmentManager(), "UpdateAppFragment");
    }
}
