/*
 * Turns the outcome of a NAT connection setup into a LiveConnectionCallback event for a single
 * LiveConnection. On success the connection's URL gets a base address built from the returned IP
 * and port.
 */
package app.live2;

import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;

import java.util.ArrayList;

public final class ConnectionCreateCallback implements CreateConnectionCallback {
    public final int kind;
    public final LiveConnection connection;
    public final LiveConnectionCallback callback;

    public ConnectionCreateCallback(LiveConnection connection, LiveConnectionCallback callback, int kind) {
        this.kind = kind;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NatBean bean) {
        String url = "http://".concat(bean.getIp()).concat(":").concat(String.valueOf(bean.getPort()))
                .concat("/");

        // Changes the connection itself, so every call adds the prefix again.
        this.connection.setUrl(url.concat(this.connection.getUrl()));

        ArrayList connections = new ArrayList<LiveConnection>();
        // Both paths wrap the single connection in a new one-element list, because the callback
        // takes a list.
        connections.add(this.connection);

        this.callback.onConnectionSuccess(connections);

    }

    @Override
    public final void onFailure(NatBean bean) {
        ArrayList connections = new ArrayList<LiveConnection>();
        connections.add(this.connection);
        this.callback.onConnectionFailure(connections);
    }

}
