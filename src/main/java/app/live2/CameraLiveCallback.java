/*
 * Relays live-connection results to the listeners of one CameraLiveConnection, reading and writing
 * that connection's public fields directly. Kind 0 also updates the connection's own state before
 * forwarding. On success it logs, updates the status, stores clones of the reported connections
 * and resets the attempt state. On failure or finish it marks the connection failed. Any other
 * kind only forwards each event to activeCallback, and only while the connection is active and not
 * released.
 */
package app.live2;

import com.jaltatia.skylight.common.manage.multiMedia.connection.live.CameraLiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionCallback;
import com.jaltatia.skylight.common.utils.Log;

import java.util.Iterator;
import java.util.List;

public final class CameraLiveCallback implements LiveConnectionCallback {
    public final int kind;
    public final CameraLiveConnection connection;

    public CameraLiveCallback(CameraLiveConnection connection, int kind) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void onConnectionSuccess(List connections) {
        switch (kind) {
            case 0:
                Log.logError("CameraLiveConnection", connection.name + " onLiveConnectionSuccess");
                connection.updateStatus(16);
                Object lock = connection.lock;
                // Appends a clone of each reported connection rather than the reported object,
                // while holding the connection's lock. Earlier entries are kept, so each success
                // adds to liveConnections.
                synchronized (lock){
                    Iterator iterator = connections.iterator();
                    while (iterator.hasNext()) {
                        LiveConnection liveConnection = (LiveConnection) iterator.next();
                        connection.liveConnections.add(liveConnection.clone());
                    }
                }
                // Clears the in-progress flag and the failed flag, and resets the retry count to
                // zero.
                connection.connecting.set(false);
                connection.failed = false;
                connection.retryCount = 0;
                // Here the active flag alone selects the listener, and released is not checked.
                // The listener receives the caller's original list, not the stored clones.
                if (connection.active) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionSuccess(connections);
                        return;
                    }
                } else {
                    LiveConnectionCallback callback = connection.callback;
                    if (callback != null) {
                        callback.onConnectionSuccess(connections);

                        return;
                    }
                }

                return;
            default:
                if (connection.active && !connection.released) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionSuccess(connections);
                    }
                }

                return;
        }
    }

    @Override
    public final void onConnectionFailure(List connections) {
        switch (kind) {
            case 0:
                // Failure sets failed but leaves connecting and retryCount unchanged. An inactive
                // or released connection reports to callback instead of activeCallback.
                connection.failed = true;
                if (connection.active && !connection.released) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionFailure(connections);
                    }
                } else {
                    LiveConnectionCallback callback = connection.callback;
                    if (callback != null) {
                        callback.onConnectionFailure(connections);
                    }
                }

                return;
            default:
                if (connection.active && !connection.released) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionFailure(connections);
                    }
                }
        }

    }

    @Override
    public final void onConnectionFinished(String key) {
        switch (kind) {
            case 0:
                // Finish marks the connection failed whether or not it succeeded earlier.
                // activeCallback hears of it only when the connection is active and not stopping,
                // and pendingConnections is empty.
                connection.connecting.set(false);
                connection.failed = true;
                if (connection.active && !connection.stopping.get() && connection.pendingConnections.size() <= 0) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionFinished(key);
                    }
                }

                return;
            default:
                if (connection.active && !connection.released) {
                    LiveConnectionCallback activeCallback = connection.activeCallback;
                    if (activeCallback != null) {
                        activeCallback.onConnectionFinished(key);
                    }
                }
        }

    }
}
