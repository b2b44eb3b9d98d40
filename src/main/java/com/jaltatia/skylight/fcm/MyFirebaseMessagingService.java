/*
 * Turns data-only Firebase push messages into system notifications and registers new push tokens
 * with the app server. onMessageReceived ignores messages while no user is logged in. Otherwise it
 * copies the payload into a NotificationBean, picks a motion or sound title, and posts a
 * notification. A tap hands that bean to MyFirebaseNotificationClickedActivity on Android 12 and
 * later, or to MyFirebaseNotificationClickedService below that. onNewToken waits for
 * AppContext.initComplete before postPushInfo sends the token, locale, package and version to the
 * server. The notification channel is created lazily and kept in the static
 * NotificationUtils.channel, so all calls share it.
 */
package com.jaltatia.skylight.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import callbacks.ResponseDispatcher;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.NotificationUtils;
import com.jaltatia.skylight.common.utils.Api26Utils;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.PostPushInfoRequest;
import requests.RequestHelper;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //解析远端消息内容
        if (StringUtils.isEmpty(AppContext.getLoginToken())) {//屏蔽未登录状态时发布的推送消息
            return;
        }
        // Every field comes from the message's data map, so the text shown and the fields handed
        // on to the click handlers all depend on these keys; a key missing from the payload
        // arrives as null.
        String content = remoteMessage.getData().get("content");
        String account = remoteMessage.getData().get("alias");
        String msgId = remoteMessage.getData().get("msgId");
        String localTime = remoteMessage.getData().get("localTime");
        String time = remoteMessage.getData().get("time");
        String deviceId = remoteMessage.getData().get("deviceId");
        String msgType = remoteMessage.getData().get("msgType");//Motion/Sound
        String title;
        // Any msgType other than "Motion" selects the sound title.
        if (msgType.equals("Motion")) {
            title = getApplicationContext().getString(R.string.push_notification_motion_title);
        } else {
            title = getApplicationContext().getString(R.string.push_notification_sound_title);
        }

        // The id is the low 32 bits of the current time in milliseconds. It is both the
        // notification id and the PendingIntent request code, so each push gets its own
        // notification and its own PendingIntent; with FLAG_UPDATE_CURRENT a shared request code
        // would overwrite the bean extra of an earlier notification. Two pushes in the same
        // millisecond share an id, and the later one replaces the first.
        int notificationId = (int) System.currentTimeMillis();
        NotificationBean notificationBean = new NotificationBean();
        notificationBean.setAlias(account);
        notificationBean.setDeviceId(deviceId);
        notificationBean.setMsgType(msgType);
        notificationBean.setLocalTime(localTime);
        notificationBean.setMsgId(msgId);
        notificationBean.setTime(time);
        notificationBean.setNotificationId(notificationId);
        NotificationContentBean notificationContentBean = new NotificationContentBean();
        notificationContentBean.setTitle(title);
        notificationContentBean.setContent(content);
        Log.logError("MyFirebaseMessagingService", notificationBean.toString());
        Context context = getApplicationContext();
        // On Android 12 (S) and later the tap opens an activity directly. For apps targeting that
        // level, the platform does not let a service started from a notification tap open an
        // activity, and that is what the lower branches rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The channel is created only once, because later calls find it in the static field;
            // if creation returns null, the message is dropped and no notification appears.
            if (NotificationUtils.channel == null) {
                NotificationUtils.channel = NotificationUtils.createChannel(context);
            }
            if (NotificationUtils.channel != null) {
                Intent palIntent = new Intent(context, MyFirebaseNotificationClickedActivity.class);
                palIntent.putExtra("NotificationBean", notificationBean);
                // From Android 12 every PendingIntent must state its mutability, hence
                // FLAG_MUTABLE alongside FLAG_UPDATE_CURRENT.
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationBean.getNotificationId(),
                        palIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                Notification.Builder builder = Api26Utils.createMotionNotificationBuilder(context);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                builder.setPriority(Notification.PRIORITY_HIGH)
                        .setContentTitle(notificationContentBean.getTitle())
                        .setContentText(notificationContentBean.getContent())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.app_logo)
                        .setStyle(new Notification.BigTextStyle())
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setSound(soundUri)
                        .setContentIntent(contentIntent);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                // The auto-cancel bit is set on the built notification as well as through
                // setAutoCancel, so a tap dismisses it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Without a NotificationManager the notification is built but never shown, and
                // nothing is reported.
                if (mNotificationManager == null) {
                    return;
                }
                mNotificationManager.notify(notificationBean.getNotificationId(), notification);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 up to 11 the same channel-based notification is posted, but the tap
            // starts MyFirebaseNotificationClickedService, which decides what to open.
            if (NotificationUtils.channel == null) {
                NotificationUtils.channel = NotificationUtils.createChannel(context);
            }
            if (NotificationUtils.channel != null) {
                Intent palIntent = new Intent(context, MyFirebaseNotificationClickedService.class);
                palIntent.putExtra("NotificationBean", notificationBean);
                PendingIntent contentIntent = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getService(context, notificationBean.getNotificationId(),
                            palIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    contentIntent = PendingIntent.getService(context, notificationBean.getNotificationId(),
                            palIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                }
                Notification.Builder builder = Api26Utils.createMotionNotificationBuilder(context);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                builder.setPriority(Notification.PRIORITY_HIGH)
                        .setContentTitle(notificationContentBean.getTitle())
                        .setContentText(notificationContentBean.getContent())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.app_logo)
                        .setStyle(new Notification.BigTextStyle())
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setSound(soundUri)
                        .setContentIntent(contentIntent);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                if (mNotificationManager == null) {
                    return;
                }
                mNotificationManager.notify(notificationBean.getNotificationId(), notification);
            }
        } else {
            // Below Android 8 there are no channels, so the compat builder is used without one.
            // The big-text style is given the content so the expanded view shows the whole
            // message, and the launcher icon is used instead of app_logo.
            Intent palIntent = new Intent(context, MyFirebaseNotificationClickedService.class);
            palIntent.putExtra("NotificationBean", notificationBean);
            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getService(context, notificationBean.getNotificationId(),
                        palIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getService(context, notificationBean.getNotificationId(),
                        palIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setPriority(NotificationCompat.PRIORITY_HIGH)

                    .setContentTitle(notificationContentBean.getTitle())

                    .setContentText(notificationContentBean.getContent())

                    .setAutoCancel(true)

                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(soundUri)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationContentBean.getContent()))
                    .setContentIntent(contentIntent);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }
            mNotificationManager.notify(notificationBean.getNotificationId(), builder.build());
        }
    }

    @Override
    public void onNewToken(final String push_token) {
        // Reads AppContext.initComplete and sleeps 5 seconds after each false read, at most three
        // times. The token is therefore posted only once init is done, and it is dropped if init
        // is still not done about 15 seconds in. Example: if init finishes 7 seconds in, the reads
        // at 0 and 5 seconds fail, the read at 10 seconds succeeds, and the token is posted.
        // Assigning inside the loop condition keeps the last read for the check after the loop.
        try {
            int waitInitCount = 0;
            boolean initComplete;
            while (!(initComplete = AppContext.initComplete) && waitInitCount < 3) {
                waitInitCount++;
                try {
                    Log.logError("MyFirebaseMessagingService", "onNewToken " + "AppContext.isInitComplete() == false");
                    Thread.sleep(5000);
                } catch (Exception e) {
                    // An interrupted sleep is only printed, and the loop keeps counting.
                    e.printStackTrace();
                }
            }
            if (initComplete) {
                postPushInfo(push_token);
            }
        } catch (Exception e) {
            // Any failure while building or sending the request is logged and swallowed, so the
            // token is not sent again from here.
            Log.logError("MyFirebaseMessagingService", "onNewToken postPushInfo failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the registration request from the default locale, the app version code, the package
     * name and the terminal ID. It sends the request through AppServerService, and the reply goes
     * to a ResponseDispatcher that holds this service and the token.
     */
    public void postPushInfo(final String push_token) {

        Locale locale = Locale.getDefault();
        int appVersionCode = AppContext.getAppVersionCode();
        String appPackageName = AppContext.getAppPackageName();
        PostPushInfoRequest postPushInfoRequest = new PostPushInfoRequest();
        postPushInfoRequest.setAppType(AppType);
        postPushInfoRequest.setAppPackageName(appPackageName);
        postPushInfoRequest.setDeviceToken(push_token);
        postPushInfoRequest.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        postPushInfoRequest.setMobileType("ANDROID");
        postPushInfoRequest.setVersionCode(appVersionCode);
        postPushInfoRequest.setTerminalUUID(AppContext.getAppTerminalID());
        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(postPushInfoRequest)), new ResponseDispatcher(1, this, push_token));
    }

    private static final String AppType = "TP-LINK tpCamera_Android";
}
