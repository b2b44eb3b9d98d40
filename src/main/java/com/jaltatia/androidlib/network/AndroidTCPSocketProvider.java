/*
 * Supplies plain TCP sockets bound to a Wi-Fi network from WifiNetworkManager. getSocket creates
 * an unconnected socket, starts a network request and waits up to 3000 ms on this object's monitor
 * for onNetworkAvailable. It binds the socket if a network arrived, then stops the request. The
 * socket is returned in every case, unbound when no network arrived or binding failed, and the
 * caller connects it.
 */
package com.jaltatia.androidlib.network;

import android.net.Network;

import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.transport.SocketProvider;

import java.io.IOException;
import java.net.Socket;

public class AndroidTCPSocketProvider implements SocketProvider<Socket>, WifiNetworkManager.NetworkRequestListener {
    public static final SDKLogger logger = SDKLogger.getInstance(AndroidTCPSocketProvider.class.getName());
    public static volatile AndroidTCPSocketProvider instance;
    public static final Object lock = new Object();
    public Network network;
    public boolean networkReady;

    public static SocketProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AndroidTCPSocketProvider();
                }
            }
        }
        return instance;
    }


    @Override
    public Socket getSocket() {
        logger.logFine("getSocket");
        Socket socket = new Socket();
        WifiNetworkManager.getInstance(this).startNetworkRequest(ApplicationContext.getInstance().getApplicationContext());

        try {
            synchronized (AndroidTCPSocketProvider.this) {
                if (!networkReady) {
                    // Woken by notifyAll in onNetworkAvailable, or by the timeout with network
                    // still null.
                    AndroidTCPSocketProvider.this.wait(3000);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        try {
            if (network != null) {
                logger.logFine("bindSocket");
                network.bindSocket(socket);
            } else {
                logger.logFine("network is null");
            }
        } catch (IOException e) {
            // A bind failure is only printed; the socket is still returned unbound.
            e.printStackTrace();
        }
        // Unlike the HTTP provider, the request is released on every path, after the bind has been
        // attempted.
        WifiNetworkManager.getInstance(this).stopNetworkRequest(ApplicationContext.getInstance().getApplicationContext());
        return socket;
    }

    @Override
    public void onNetworkAvailable(Network candidate) {
        synchronized (AndroidTCPSocketProvider.this) {
            this.network = candidate;
            networkReady = true;
            this.notifyAll();
        }
    }

    @Override
    public void onNetworkLost() {
        synchronized (AndroidTCPSocketProvider.this) {
            networkReady = false;
            this.network = null;
        }
    }
}
