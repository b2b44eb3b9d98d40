package com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio;

import java.util.List;

/**
 * Results of creating a device's two-way talk connection.
 */
public interface SolmeRioConnectionCallback {
    void onSolmeRioConnectionSuccess(SolmeRioConnection connection);

    /** The status of each connection changed; 2 means it failed or closed. */
    void onSolmeRioStatusChanged(List<SolmeRioConnection> connections);

    /** Files the statistics of a failed or closed connection. */
    void reportSolmeRioFailure(SolmeRioConnection connection);
}
