/*
 * Combines two connection attempts into one result for callback. Each event adds this attempt's
 * connections to the shared results list and records its outcome in sourceState. It then reads
 * otherState. While otherState is still neither 1 nor 2, nothing is sent. Once both outcomes are
 * known, the combined event goes to callback together with every collected connection.
 */
package app.live2;

import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// Collects the results of two connection attempts; a state of 1 means connected, 2 means failed.
public final class ConnectionMerger implements LiveConnectionCallback {
    public final int kind;
    public final List results;
    public final AtomicInteger sourceState;
    public final AtomicInteger otherState;
    public final LiveConnectionCallback callback;
    public final String connectionKey;

    private final  void failures(String message) {
    }

    private final void warning(String message) {
    }

    public ConnectionMerger(ArrayList results, AtomicInteger sourceState, AtomicInteger otherState, LiveConnectionCallback callback, String connectionKey,
            int kind) {
        this.kind = kind;
        this.results = results;
        this.sourceState = sourceState;
        this.otherState = otherState;
        this.callback = callback;
        this.connectionKey = connectionKey;
    }

    @Override
    public final void onConnectionSuccess(List connections) {
        // Three outcomes follow. If the other attempt succeeded, callback gets success with the
        // whole list. If it failed, every collected port is released and then failure and finished
        // are sent. Otherwise nothing is sent yet.
        results.addAll(connections);
        sourceState.set(1);
        if (otherState.get() == 1) {
            callback.onConnectionSuccess(results);
        } else if (otherState.get() == 2) {

            Iterator it = results.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                LiveConnection liveConnection = (LiveConnection) it.next();
                // Releases the port of each entry in results, including entries the other attempt
                // added, before failure is reported.
                ConnectionManager.getInstance().releasePort(liveConnection.getPortId());
            }

            callback.onConnectionFailure(results);
            callback.onConnectionFinished(connectionKey);
        }

    }

    @Override
    public final void onConnectionFailure(List connections) {
        
        sourceState.set(2);
        results.addAll(connections);
        // Failure is reported once the other attempt has also completed; finished is sent only when
        // the other attempt succeeded.
        int other = otherState.get();
        if (other == 2 || other == 1) {
            // Example: the other attempt succeeded first (state 1) and this one fails. The ports
            // are released, failure is sent, and finished follows because other is 1.
            Iterator it = results.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                LiveConnection liveConnection = (LiveConnection) it.next();
                ConnectionManager.getInstance().releasePort(liveConnection.getPortId());
            }

            callback.onConnectionFailure(results);
            if (other == 1) {
                callback.onConnectionFinished(connectionKey);
            }
        }

    }

    /**
     * Finish events from the underlying attempts are dropped. The merge logic above sends finished
     * itself.
     */
    @Override
    public final void onConnectionFinished(String key) {
    }
}
