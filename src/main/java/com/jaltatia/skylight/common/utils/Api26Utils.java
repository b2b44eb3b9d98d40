/*
 * Wraps Android calls and fields that exist only from API level 26 onward. These cover creating
 * and looking up notification channels by fixed IDs, adjusting channel settings, building a
 * notification bound to the motion channel, enabling unbuffered-I/O detection in a StrictMode
 * thread policy, and setting or clearing color-space and config fields on BitmapFactory.Options.
 * Each method is a static one-line pass-through and the class holds no state.
 */
package com.jaltatia.skylight.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.os.StrictMode;

public abstract class Api26Utils {
    /**
     * The channel ID is a fixed literal and the name argument is only the user-visible label;
     * IMPORTANCE_DEFAULT gives sound without a heads-up pop-up.
     */
    public static NotificationChannel createMotionDetectionChannel(String name) {
        return new NotificationChannel("motion_detection", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createFcmFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setLockscreenVisibilityPrivate(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void setLightColorGreen(NotificationChannel channel) {
        channel.setLightColor(Color.GREEN);
    }

    /**
     * Uses the same "motion_detection" ID as createMotionDetectionChannel, so that channel must be
     * registered with NotificationManager before notifications from this builder will show.
     */
    public static Notification.Builder createMotionNotificationBuilder(Context context) {
        return new Notification.Builder(context, "motion_detection");
    }

    /**
     * Looks up the ID used by createFcmFallbackChannel; NotificationManager returns null if that
     * channel was never created.
     */
    public static NotificationChannel getFcmFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void enableBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void disableBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(false);
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Same ID as createAvailabilityChannel, so this returns null until that channel has been
     * registered.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
}
