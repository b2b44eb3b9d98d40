/*
 * Turns incoming push messages into Android notifications and reports registration results to the
 * rest of the app. onMessage reads the message extras, records the device id on the application
 * object, and posts notification building to the main thread. Which activity a tap opens and which
 * notification id is used depend on whether the app is on top. In that case messages are matched
 * against the static pendingMessages list, and a new entry is created on a miss; otherwise they
 * are matched against AppConfig.subscribeMsgList. The notification id doubles as the PendingIntent
 * request code, so a repeated device and message-type pair replaces its earlier notification.
 */
package com.jaltatia.skylight;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.NotificationCompat;

import com.jaltatia.tpcamera.config.AppConfig;
import com.google.android.gcm.GCMBaseIntentService;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.SkipActivity;
import com.jaltatia.tpcamera.activity.SkipActivityBack;
import com.jaltatia.tpcamera.business.push.SubscribeManager;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.SubscribeMsgBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
    private boolean pushEnabled = true;
    /**
     * Static, so matches survive across service instances for the life of the process; entries are
     * only ever added, in onMessage.
     */
    private static ArrayList<SubscribeMsgBeen> pendingMessages
            = new ArrayList<SubscribeMsgBeen>();
    /**
     * Incremented before each use, so the first new pair gets 1089, the next 1090, and so on.
     */
    private static int notifyId = 1088;


    public GCMIntentService() {
        // The same sender id is returned by getSenderIds.
        super("YOUR_GCM_SENDER_ID");
    }


    @Override
    protected void onMessage(Context context, Intent intent) {
        Logger.debug("GCMBaseIntentService", "onMessage");
        // The field is overwritten on every message with the stored preference value, and handling
        // continues only when isRejectPush() returns true.
        pushEnabled = new LocalPrefDataBeen(context).isRejectPush();

        // Messages are ignored while no registration id is stored, as well as when the flag above
        // is false.
        if (!com.google.android.gcm.GCMRegistrar.getRegistrationId(this.getApplication()).equals(
                "") && pushEnabled) {
            final String content = intent.getStringExtra("content");
            final String deviceId = intent.getStringExtra("deviceId");
            final String msgType = intent.getStringExtra("msgType");
            final String title = intent.getStringExtra("title");
            ((TpCameraApplication) getApplicationContext())
                    .setDeviceId(deviceId);

            // Notification building and the top-activity check run later on the main thread; the
            // Runnable captures the final extras read above.
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    AppConfig.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            getApplicationContext());
                    // A when of 0 and priority 1 (high in NotificationCompat); auto-cancel clears
                    // the notification on tap, and the big-text style shows the full content.
                    mBuilder.setContentTitle(title).setContentText(content)
                            .setTicker(content).setWhen(0).setPriority(1).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
                            .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title))
                            .setLargeIcon(BitmapFactory.decodeResource(GCMIntentService.this.getResources(), R.drawable.ic_launcher))
                            .setSmallIcon(R.drawable.ic_launcher);

                    if (SystemUtil.isTopActivity(getApplicationContext())) {
                        Intent skip = new Intent(getApplicationContext(), SkipActivityBack.class);
                        // Lookup by device id and message type; a hit reuses its notify number, so
                        // the new notification overwrites the old one instead of stacking.
                        SubscribeMsgBeen msg = SubscribeManager.find(deviceId, msgType, pendingMessages);
                        if (msg == null) {
                            msg = new SubscribeMsgBeen();
                            msg.setDeviceID(deviceId);
                            msg.setMsgType(msgType);
                            notifyId++;
                            msg.setNotifyNum(notifyId);
                            pendingMessages.add(msg);
                        }
                        skip.putExtra("GCMSkip", msg);
                        // The request code is the notify number, and FLAG_CANCEL_CURRENT drops any
                        // earlier intent with that code, so the extra carries the latest message
                        // object.
                        PendingIntent mIntent = PendingIntent
                                .getActivity(getApplicationContext(),
                                        msg.getNotifyNum(), skip,
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.setContentIntent(mIntent);
                        Notification notification = mBuilder.build();
                        AppConfig.notificationManager.notify(msg.getNotifyNum(),
                                notification);
                    } else {
                        // App not on top: a notification is shown only if
                        // AppConfig.subscribeMsgList already holds a match. No entry is created
                        // here.
                        Intent skip = new Intent(getApplicationContext(), SkipActivity.class);
                        // Matched entries keep whatever notify number they already hold; notifyId
                        // is not advanced on this path.
                        SubscribeMsgBeen msg = SubscribeManager.find(deviceId, msgType, AppConfig.subscribeMsgList);
                        if (msg != null) {
                            skip.putExtra("GCMSkip", msg);
                            PendingIntent mIntent = PendingIntent
                                    .getActivity(getApplicationContext(),
                                            msg.getNotifyNum(), skip,
                                            PendingIntent.FLAG_CANCEL_CURRENT);
                            mBuilder.setContentIntent(mIntent);
                            Notification notification = mBuilder.build();
                            AppConfig.notificationManager.notify(msg.getNotifyNum(),
                                    notification);
                        }
                    }
                }
            });

        }
    }

    @Override
    protected String[] getSenderIds(Context context) {
        String[] strings = {"YOUR_GCM_SENDER_ID"};
        return strings;
    }

    @Override
    protected void onError(Context context, String errorId) {
        Logger.log("TEST", "onError");
        // A later registration attempt can check this flag to see that the last one failed.
        AppConfig.gcmRegistered = false;
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Logger.debug("TEST", "onRegsitered");
        // The registration id is not stored here; listeners learn of it through EventCenter.
        EventCenter.onGcmRegistered();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Logger.debug("TEST", "onUnregsitered");
    }

}
