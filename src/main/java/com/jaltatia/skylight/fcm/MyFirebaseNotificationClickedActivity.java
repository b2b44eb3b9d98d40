/*
 * Pass-through activity opened by a notification tap on Android 12 and later; it routes the tapped
 * push and then finishes on every path. With no login token it opens WelcomeActivity. With the app
 * in the foreground it does nothing when the pushed device's video is already playing. Otherwise
 * it opens NotificationReceiveActivity with the bean.
 */
package com.jaltatia.skylight.fcm;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyFirebaseNotificationClickedActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_notification_click);
        Intent intent = getIntent();
        if(intent == null || StringUtils.isEmpty(AppContext.getLoginToken())){
            Intent loginIntent = new Intent(this, WelcomeActivity.class);
            startActivity(loginIntent);
            finish();
            return;
        }
        // An intent without the bean extra reaches finish with nothing opened.
        if (intent.hasExtra("NotificationBean")) {
            NotificationBean notificationBean = (NotificationBean)intent.getSerializableExtra("NotificationBean");
            if(notificationBean == null){
                finish();
                return;
            }
            // The live-view check runs only while the app is in the foreground; in the background
            // the receive screen is always opened.
            if(!AppContext.appInBackground){
                String deviceMac = "";
                DeviceCacheManagerImpl deviceCacheManagerImpl = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                // Finds the device's MAC by matching the push's deviceId against the cached cloud
                // devices. The first match wins, and if nothing matches, deviceMac keeps its
                // initial value.
                List<DeviceContextImpl> lstCloudDevice = deviceCacheManagerImpl.getCloudDeviceList();
                if (lstCloudDevice != null) {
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
                    finish();
                    return;
                }
            }
            Intent newIntent = new Intent(this, NotificationReceiveActivity.class);
            newIntent.putExtra("NotificationBean",notificationBean);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
        finish();
    }
}
