/*
 * Listens for the outcome of a SolmeRio stream connection and reports it to the stream callback,
 * keyed by the connection's MAC address. A failed connect reports status 2 and removes the
 * connection from the manager's SolmeRio connection set, so it is no longer tracked.
 */
package app.stream;

import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

public final class SolmeRioConnectHandler implements SolmeRioStreamConnection.SolmeRioConnectListener {
    public final SolmeRioStreamCallback callback;

    public final SolmeRioConnection connection;

    public final SolmeRioStreamConnection streamConnection;

    public final StreamManager streamManager;

    public SolmeRioConnectHandler(
            StreamManager streamManager,
            SolmeRioStreamCallback callback,
            SolmeRioConnection connection,
            SolmeRioStreamConnection streamConnection) {
        this.streamManager = streamManager;
        this.callback = callback;
        this.connection = connection;
        this.streamConnection = streamConnection;
    }

    @Override
    public void onConnectFailed() {
        callback.onStatus(2, connection.getMacAddress());
        streamManager.solmeRioConnectionManager.removeConnection(connection.getMacAddress());
    }

    @Override
    public void onConnected() {
        try {
            // The fault callback fires only when the stream connection's result is Boolean.TRUE.
            // Any exception while reading the result is printed and swallowed, and no callback
            // fires then.
            if (streamConnection.getResult().get() == Boolean.TRUE) {
                callback.onFault(connection.getMacAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
