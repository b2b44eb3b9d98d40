/*
 * Handles a notification tap below Android 12 with the same routing as
 * MyFirebaseNotificationClickedActivity. With no login token it opens WelcomeActivity. A
 * foreground app already playing the pushed device's video is left alone. Otherwise
 * NotificationReceiveActivity opens with the bean. As an IntentService it handles each tap on a
 * worker thread, one at a time.
 */
package com.jaltatia.skylight.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyFirebaseNotificationClickedService extends IntentService {
    public MyFirebaseNotificationClickedService() {
        super("MyFirebaseNotificationClickedService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent == null || StringUtils.isEmpty(AppContext.getLoginToken())){
            Intent loginIntent = new Intent(this, WelcomeActivity.class);
            // a service has no task of its own to start the activity in
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            return;
        }
        // Without the bean extra the tap does nothing.
        if (intent.hasExtra("NotificationBean")) {
            NotificationBean notificationBean = (NotificationBean)intent.getSerializableExtra("NotificationBean");
            // Only in the foreground is the pushed device's MAC, found by deviceId among the
            // cached cloud devices, compared with the MAC currently playing.
            if(AppContext.appInBackground == false) {
                String deviceMac = "";
                DeviceCacheManagerImpl deviceCacheManagerImpl = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                List<DeviceContextImpl> lstCloudDevice = deviceCacheManagerImpl.getCloudDeviceList();
                if (lstCloudDevice != null && lstCloudDevice.size() >= 0) {
                    Iterator<DeviceContextImpl> it = lstCloudDevice.iterator();
                    while (it.hasNext()) {
                        DeviceContextImpl device = it.next();
                        if (device.getDeviceId().equals(notificationBean.getDeviceId())) {
                            deviceMac = device.getMacAddress();
                            break;
                        }
                    }
                }
                if (deviceMac.equals(SystemTools.getCurrentVideoPlayMac())) {//已经在直播页面的mac与此次推送的mac一致，直播页面不变
                    return;
                }
            }
            Intent newIntent = new Intent(this, NotificationReceiveActivity.class);
            newIntent.putExtra("NotificationBean",notificationBean);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The receive screen is launched through the application context, which also needs
            // NEW_TASK because it has no activity task.
            getApplicationContext().startActivity(newIntent);
        }
    }
}
