/*
 * Builds a notification channel named from the mode_app string, enables its lights, configures it
 * through the Api26Utils helpers, then registers it with the system NotificationManager.
 */
package com.jaltatia.skylight.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.jaltatia.skylight.R;

public class NotificationUtils {
    public  static NotificationChannel channel = null;

    public  static NotificationChannel createChannel(Context context) {
        NotificationChannel motionChannel = Api26Utils.createMotionDetectionChannel(context.getString(R.string.mode_app));
        motionChannel.enableLights(true);
        Api26Utils.setLightColorGreen(motionChannel);
        Api26Utils.setLockscreenVisibilityPrivate(motionChannel);
        Api26Utils.enableBadge(motionChannel);
        Api26Utils.disableBypassDnd(motionChannel);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is built before this check, so when there is no NotificationManager the
        // method returns null and nothing is registered.
        if (notificationManager == null) {
            return null;
        }
        notificationManager.createNotificationChannel(motionChannel);
        return motionChannel;
    }

}
