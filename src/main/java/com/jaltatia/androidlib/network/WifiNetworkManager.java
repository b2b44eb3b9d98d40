/*
 * Shares one Wi-Fi network callback among callers by reference counting. startNetworkRequest
 * registers a callback through ConnectivityManager.requestNetwork only when none exists, then
 * increments requestCount. stopNetworkRequest decrements the count and unregisters the callback
 * once it reaches zero or less, so start and stop calls must be paired. Events reach the single
 * listener held by the singleton.
 */
package com.jaltatia.androidlib.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.jaltatia.common.logging.SDKLogger;

public class WifiNetworkManager {
    public interface NetworkRequestListener {
        void onNetworkAvailable(Network network);

        void onNetworkLost();
    }

    public static final SDKLogger logger = SDKLogger.getInstance(WifiNetworkManager.class.getName());
    public static WifiNetworkManager instance = null;
    public NetworkRequestListener listener;
    public NetworkRequest request;
    public WifiNetworkCallback callback;
    public int requestCount;

    public static WifiNetworkManager getInstance(NetworkRequestListener listener) {
        if (instance == null) {
            instance = new WifiNetworkManager();
            // The listener is fixed at first creation; later getInstance calls ignore their
            // argument.
            instance.listener = listener;
        }
        return instance;
    }

    public final void startNetworkRequest(Application application) {
        logger.info("startNetworkRequest");
        ConnectivityManager connectivityManager = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Rebuilt on every call, but only the request built while callback was null gets
        // registered.
        request = builder.build();

        if (callback == null) {
            callback = new WifiNetworkCallback(this);

            connectivityManager.requestNetwork(request, callback);
        }
        requestCount++;
    }

    public final void stopNetworkRequest(Application application) {
        logger.info("stopNetworkRequest");
        requestCount--;
        // Example: two starts then one stop leave the count at 1 and return here; the second stop
        // reaches 0 and unregisters.
        if (requestCount > 0) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            if (callback != null) {
                connectivityManager.unregisterNetworkCallback(callback);
            }
        } catch (IllegalArgumentException e) {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered; it is logged and the reset below still runs.
            logger.logError(e.getMessage());
        }
        callback = null;
    }
}
