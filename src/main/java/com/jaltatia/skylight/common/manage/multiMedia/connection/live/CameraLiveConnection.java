package com.jaltatia.skylight.common.manage.multiMedia.connection.live;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The live connections of one camera (name is its MAC): the ones made, the attempts still pending,
 * and whom to tell. While active, results go to activeCallback, otherwise to callback.
 */
public class CameraLiveConnection {
    public final String name;
    public final Object lock = new Object();
    public final List<LiveConnection> liveConnections = new ArrayList<>();
    public final List<LiveConnection> pendingConnections = new ArrayList<>();
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final AtomicBoolean stopping = new AtomicBoolean(false);
    public boolean failed;
    public int retryCount;
    public boolean active;
    public boolean released;
    /** 0 idle, 1 connecting, 16 connected. */
    public int status;
    public LiveConnectionCallback activeCallback;
    public LiveConnectionCallback callback;

    public CameraLiveConnection(String name) {
        this.name = name;
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    /**
     * Closes the connections of one type (0 relay, 16 p2p, 256 local), or all of them for -1.
     */
    public void release(int connectionType) {
        synchronized (lock) {
            for (int i = liveConnections.size() - 1; i >= 0; i--) {
                LiveConnection connection = liveConnections.get(i);
                if (connectionType == -1 || connection.getConnectionType() == connectionType) {
                    ConnectionManager.getInstance().releasePort(connection.getPortId());
                    liveConnections.remove(i);
                }
            }
            if (liveConnections.isEmpty()) {
                status = 0;
            }
        }
    }
}
