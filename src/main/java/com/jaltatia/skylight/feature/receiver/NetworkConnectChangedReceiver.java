package com.jaltatia.skylight.feature.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.event.NetworkStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns connectivity broadcasts into the app's network events: the network type for the cloud
 * service settings, and whether any network is connected for the screens.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        NetworkStateChangedEvent stateEvent = new NetworkStateChangedEvent();
        stateEvent.setNetworkType(AppContext.getNetworkType());
        EventBus.getDefault().post(stateEvent);
        EventBus.getDefault().post(new NetworkAvailableEvent(info != null && info.isConnected()));
    }
}
