/*
 * Reacts to Wi-Fi broadcasts. On each network-state change it does three things in order: it calls
 * EventCenter to cancel requests if Wi-Fi is connected, it clears the cameras held by the app's
 * manager, and it signals EventCenter that the network is connected, but only when the broadcast's
 * NetworkInfo reports CONNECTED with a usable network name. Signal-strength broadcasts match a
 * branch that does nothing.
 */
package com.jaltatia.tpcamera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.tpcamera.AppManager;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.utils.SystemUtil;

/**
 * 此类实现监听网络改变
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        //信号强度
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
        }
        //网络状态
        else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // SystemUtil is asked about Wi-Fi on its own terms, before the broadcast's NetworkInfo
            // is read.
            if (SystemUtil.isWifiConnected()) {
                EventCenter.cancelRequests();
            }

            //每次wifi网络变化都要清除camera
            AppManager.getInstance().getManager().clearCameras();
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) return;
            switch (info.getState()) {
                //连接成功
                case CONNECTED:
                    String wifiName;
                    if (info.getExtraInfo() != null) {
                        wifiName = info.getExtraInfo();
                    } else {
                        // With no extra info on the NetworkInfo, the SSID is read through
                        // NetworkBinder instead.
                        wifiName = (new NetworkBinder(context)).getCurrentSsid();
                    }
                    // An empty name, or one containing the placeholder <unknown ssid>, raises no
                    // connected event.
                    if (!StringUtils.isEmpty(wifiName) && !wifiName.contains("<unknown ssid>")) {
                        EventCenter.onNetworkConnected();
                    }
            }
        }
    }

}
