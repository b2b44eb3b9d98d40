/*
 * Receives ConnectivityManager events for the manager's Wi-Fi request and forwards availability
 * and loss to the manager's listener; losing is only logged.
 */
package com.jaltatia.androidlib.network;

import android.net.ConnectivityManager;
import android.net.Network;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiNetworkManager manager;

    public WifiNetworkCallback(WifiNetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAvailable(final Network network) {
        super.onAvailable(network);
        WifiNetworkManager.logger.info("onAvailable");

        // The listener is the one set when the manager singleton was first created; a null
        // listener here throws NullPointerException.
        manager.listener.onNetworkAvailable(network);
    }

    @Override
    public final void onLosing(final Network network, final int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        WifiNetworkManager.logger.info("onLosing");
    }

    @Override
    public final void onLost(final Network network) {
        super.onLost(network);
        WifiNetworkManager.logger.info("onLost");

        manager.listener.onNetworkLost();
    }

}
