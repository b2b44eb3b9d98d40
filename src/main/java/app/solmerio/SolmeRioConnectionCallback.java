package app.solmerio;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Result of one talk connection attempt (index 0 P2P, 1 relay) of a pair that share the pending
 * counter and the list of made connections: the first success is handed to the manager, a later
 * one is released, and the manager hears of failure once no attempt is left and none succeeded.
 */
public final class SolmeRioConnectionCallback implements CreateConnectionCallback {
    public final SolmeRioConnectionManager manager;
    public final SolmeRioConnection connection;
    public final AtomicInteger pending;
    public final String macAddress;
    public final ArrayList connections;
    public final int index;

    public SolmeRioConnectionCallback(SolmeRioConnectionManager manager, SolmeRioConnection connection, AtomicInteger pending, String macAddress, ArrayList connections, int index) {
        this.manager = manager;
        this.connection = connection;
        this.pending = pending;
        this.macAddress = macAddress;
        this.connections = connections;
        this.index = index;
        pending.incrementAndGet();
    }

    @Override
    public final void onSuccess(NatBean bean) {
        boolean first;
        synchronized (connections) {
            first = connections.isEmpty();
            connections.add(connection);
        }
        pending.decrementAndGet();
        if (first) {
            manager.onConnectionCreated(connection);
        } else {
            ConnectionManager.getInstance().releasePort(connection.getPortId());
        }
    }

    @Override
    public final void onFailure(NatBean bean) {
        boolean none;
        synchronized (connections) {
            none = pending.decrementAndGet() == 0 && connections.isEmpty();
        }
        if (none) {
            manager.notifyConnectionFailure(3, macAddress);
        }
    }
}
