package com.jaltatia.skylight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltatia.skylight.fcm.MyFirebaseMessagingService;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's push service as the starts play it, with the cloud stand-in as the server that
 * sends: it issues the newer app its token when the app's main screen asks for one (through
 * MyFirebaseMessagingService.onNewToken, as the push service does when it issues one), and runs
 * the older app's GCMIntentService for what its GCM stand-in started (the registration). The
 * app's own postPushInfo gives the token to the cloud. {@code push <type>} hands the messages
 * that the cloud sends to the app's service; the notifications that the app posted are printed
 * and a tap sends one's intent.
 */
public final class PhonePush {
    /** The cloud stand-in's push (CloudStandIn.push), which may run outside the host's sandbox. */
    private final Function<String, Map<String, Map<String, String>>> cloud;
    private final boolean older;
    private MyFirebaseMessagingService service;
    private String token;
    private int servicesRun;

    public PhonePush(Function<String, Map<String, Map<String, String>>> cloud, boolean older) {
        this.cloud = cloud;
        this.older = older;
    }

    /**
     * After each command: the newer app's main screen asks for its token, which is issued once;
     * the older app's started GCM service (its registration) runs.
     */
    public void follow(Activity screen) {
        if (!older && token == null && screen instanceof MainActivity) {
            token = "fcm-" + UUID.randomUUID();
            System.out.println("Push service: a new token for the app, " + token);
            MyFirebaseMessagingService tokenService = service();
            // The push service calls it on a thread of its own (the app waits there for its start).
            new Thread(() -> tokenService.onNewToken(token)).start();
        }
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (; servicesRun < started.size(); servicesRun++) {
            Intent intent = started.get(servicesRun);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
                Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, servicesRun);
            }
        }
    }

    /** The cloud pushes a camera event of that type; its messages reach the app's service. */
    public void push(String type, Activity screen) {
        Map<String, Map<String, String>> messages;
        try {
            messages = cloud.apply(type);
        } catch (IllegalStateException e) {
            System.out.println("push: nothing sent, " + e.getMessage());
            return;
        }
        for (Map.Entry<String, Map<String, String>> message : messages.entrySet()) {
            System.out.println("Push service: " + type + " message to " + message.getKey() + " handed to the app");
            Bundle data = new Bundle();
            message.getValue().forEach(data::putString);
            if (older) {
                // The app's screen is the phone's top task, as its ActivityManager tells.
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = screen.getComponentName();
                shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(Collections.singletonList(task));
                Intent intent = new Intent(GCMBaseIntentService.ACTION_RECEIVE).setClass(screen, GCMIntentService.class).putExtras(data);
                Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 0);
            } else {
                service().onMessageReceived(new RemoteMessage(data));
            }
        }
    }

    /** Prints the notifications that the app posted, as notification, notification#1, ... */
    public void print() {
        StatusBarNotification[] shown = notifications().getActiveNotifications();
        if (shown.length > 0) {
            System.out.println("Notifications:");
        }
        for (int i = 0; i < shown.length; i++) {
            Bundle extras = shown[i].getNotification().extras;
            System.out.println("  notification" + (i == 0 ? "" : "#" + i) + " \"" + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\" [click]");
        }
    }

    /** A finger on the notification of that name: its intent is sent, an auto-cancel one goes. */
    public void click(String name) throws PendingIntent.CanceledException {
        StatusBarNotification[] shown = notifications().getActiveNotifications();
        int n = name.equals("notification") ? 0 : name.startsWith("notification#") ? Integer.parseInt(name.substring(13)) : -1;
        if (n < 0 || n >= shown.length || shown[n].getNotification().contentIntent == null) {
            System.out.println("no " + name + " to tap");
            return;
        }
        Notification notification = shown[n].getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(shown[n].getTag(), shown[n].getId());
        }
        System.out.println("Tapped: its intent opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        notification.contentIntent.send();
    }

    private MyFirebaseMessagingService service() {
        if (service == null) {
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        }
        return service;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
