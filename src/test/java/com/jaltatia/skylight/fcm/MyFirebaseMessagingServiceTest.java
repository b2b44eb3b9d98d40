/*
 * Runs MyFirebaseMessagingService under Robolectric with a data message built from a Bundle. With
 * a login account and token held in AppContext, one notification is posted. Its content intent
 * carries a NotificationBean and, given to MyFirebaseNotificationClickedActivity, starts
 * NotificationReceiveActivity. With the token cleared, nothing is posted. Both tests share
 * AppContext's static state, so the second clears the token itself.
 */
package com.jaltatia.skylight.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a camera event message shows a notification whose tap opens the event's screen; without
 * a signed-in user the message is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The test expects "content" to become the notification text and "deviceId" to reach the
     * NotificationBean in the tap intent.
     */
    private static RemoteMessage motionMessage() {
        Bundle data = new Bundle();
        data.putString("content", "Motion at the front door");
        data.putString("msgType", "Motion");
        data.putString("deviceId", "DEV1");
        data.putString("alias", "user@example.com");
        data.putString("msgId", "42");
        return new RemoteMessage(data);
    }

    /**
     * The shadow of this manager lists the notifications the service has posted.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageShowsNotificationThatOpensTheEventScreen() {
        // Both the account and the token are set before the message arrives.
        AppContext.setCurrentLoginAccount("user@example.com");
        AppContext.setLoginToken("token");
        // create() runs the service's onCreate; onMessageReceived is then called directly on the
        // test thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(motionMessage());

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Motion at the front door", shadowOf(notification).getContentText());
        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("DEV1", ((NotificationBean) tap.getSerializableExtra("NotificationBean")).getDeviceId());

        // Marks the app as in the background before the tap; only this case is exercised here.
        AppContext.appInBackground = true;
        MyFirebaseNotificationClickedActivity clicked = Robolectric.buildActivity(MyFirebaseNotificationClickedActivity.class, tap).create().get();
        // Runs the work the activity posted, so that the activity it started can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(clicked).getNextStartedActivity();
        assertEquals(NotificationReceiveActivity.class.getName(), opened.getComponent().getClassName());
        // The tap activity finishes once it has started the event screen.
        assertTrue(clicked.isFinishing());
    }

    @Test
    public void messageWithoutSignedInUserShowsNothing() {
        // No one is signed in (the token of an earlier test may still be held in memory).
        AppContext.getUserContext().setAccountToken(null);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(motionMessage());

        // No notification may have been posted.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}
