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
    public static volatile AndroidHTTPURLConnectionProvider instance;
    public static final Object lock = new Object();
    public URL url;
    public Network network;
    public boolean networkReady;

    public static URLConnectionProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new AndroidHTTPURLConnectionProvider();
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
                if (!networkReady) {
                    this.wait(3000);
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        try {
            if (network != null) {
                logger.logFine("openConnection: " + url.toString());
                return network.openConnection(url);
            }
            logger.logFine("network is null");
        } catch (IOException e) {
            e.printStackTrace();
        }
        WifiNetworkManager.getInstance(this).stopNetworkRequest(ApplicationContext.getInstance().getApplicationContext());
        return null;
    }

    @Override
    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public void onNetworkAvailable(Network candidate) {
        networkReady = true;
        synchronized (AndroidHTTPURLConnectionProvider.this) {
            this.network = candidate;
            this.notifyAll();
        }
    }

    @Override
    public void onNetworkLost() {
        networkReady = false;
    }

}
