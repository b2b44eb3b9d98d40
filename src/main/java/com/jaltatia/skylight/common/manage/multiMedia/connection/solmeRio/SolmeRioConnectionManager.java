package com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the created two-way talk connection of each device and reports its results to the
 * listener (the StreamManager).
 */
public class SolmeRioConnectionManager {

    private static final String TAG = "SolmeRioConnectionManager";
    private static final SolmeRioConnectionManager instance = new SolmeRioConnectionManager();

    public final ConcurrentHashMap<String, SolmeRioConnection> connectionCache = new ConcurrentHashMap<>();
    public SolmeRioConnectionCallback listener;
    /** 0 idle, 1 connecting, 2 connected. */
    public int connectState;
    public int p2pRetryTime;

    public static SolmeRioConnectionManager getInstance() {
        return instance;
    }

    public void setSolmeRioConnectionCallback(SolmeRioConnectionCallback listener) {
        this.listener = listener;
    }

    /** A talk connection was created: it is kept and the listener starts its stream. */
    public void onConnectionCreated(SolmeRioConnection connection) {
        connectionCache.put(connection.getMacAddress(), connection);
        connectState = 2;
        SolmeRioConnectionCallback callback = listener;
        if (callback != null) {
            callback.onSolmeRioConnectionSuccess(connection);
        }
    }

    /** Opening talk for mac failed with the given code; the listener hears status 2. */
    public void notifyConnectionFailure(int code, String mac) {
        Log.logError(TAG, "talk connection failed " + code + " " + mac);
        connectState = 0;
        SolmeRioConnection connection = new SolmeRioConnection(mac);
        connection.setStatus(2);
        SolmeRioConnectionCallback callback = listener;
        if (callback != null) {
            List<SolmeRioConnection> connections = new ArrayList<>();
            connections.add(connection);
            callback.onSolmeRioStatusChanged(connections);
        }
    }

    public void startSession(String mac) {
        connectState = 1;
    }

    /** Drops the cached connection without closing its port. */
    public void removeConnection(String mac) {
        connectionCache.remove(mac);
    }

    /** Closes the device's talk connection and reports it. */
    public void stopConnection(String mac) {
        SolmeRioConnection connection = connectionCache.remove(mac);
        if (connection != null) {
            ConnectionManager.getInstance().releasePort(connection.getPortId());
            SolmeRioConnectionCallback callback = listener;
            if (callback != null) {
                callback.reportSolmeRioFailure(connection);
            }
        }
        connectState = 0;
    }

    public void stopAll() {
        for (String mac : connectionCache.keySet()) {
            stopConnection(mac);
        }
        p2pRetryTime = 0;
    }
}
