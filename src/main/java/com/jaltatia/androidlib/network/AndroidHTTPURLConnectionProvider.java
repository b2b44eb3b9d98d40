/*
 * Supplies URLConnections opened on a Wi-Fi network obtained through WifiNetworkManager.
 * getUrlConnection starts a network request and blocks up to 3000 ms on this object's monitor
 * until onNetworkAvailable stores the network and notifies. It then opens the URL set earlier by
 * setURL on that network. onNetworkLost clears the stored network, and the shared instance comes
 * from a double-checked lazy singleton.
 */
package com.jaltatia.androidlib.network;

import android.net.Network;

import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.transport.URLConnectionProvider;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class AndroidHTTPURLConnectionProvider implements URLConnectionProvider<URLConnection>, WifiNetworkManager.NetworkRequestListener {
    public static final SDKLogger logger = SDKLogger.getInstance(AndroidHTTPURLConnectionProvider.class.getName());
    /**
     * Volatile so the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    public static volatile AndroidHTTPURLConnectionProvider instance;
    public static final Object lock = new Object();
    public URL url;
    public Network network;
    public boolean networkReady;

    public static URLConnectionProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AndroidHTTPURLConnectionProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public URLConnection getUrlConnection() {
        logger.logFine("getUrlConnection");
        WifiNetworkManager.getInstance(this).startNetworkRequest(ApplicationContext.getInstance().getApplicationContext());

        try {
            synchronized (AndroidHTTPURLConnectionProvider.this) {
                // A single timed wait: if no network arrives within 3000 ms the method carries on,
                // and the null-network path below returns null.
                if (!networkReady) {
                    this.wait(3000);
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by the exception so callers can still see it.
            Thread.currentThread().interrupt();
        }


        try {
            if (network != null) {
                // url must be set through setURL first; a null url fails here with
                // NullPointerException.
                logger.logFine("openConnection: " + url.toString());
                return network.openConnection(url);
            }
            logger.logFine("network is null");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when no connection was opened, so the request is released before returning
        // null; a successful open returns early and leaves its request counted.
        WifiNetworkManager.getInstance(this).stopNetworkRequest(ApplicationContext.getInstance().getApplicationContext());
        return null;
    }

    @Override
    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public void onNetworkAvailable(Network candidate) {
        synchronized (AndroidHTTPURLConnectionProvider.this) {
            this.network = candidate;
            networkReady = true;
            this.notifyAll();
        }
    }

    @Override
    public void onNetworkLost() {
        synchronized (AndroidHTTPURLConnectionProvider.this) {
            networkReady = false;
            this.network = null;
        }
    }

}
