package com.jaltatia.skylight.common.manage.multiMedia.connection.live;

import java.util.List;

/**
 * Results of creating a device's live connections. The lists hold LiveConnection objects.
 */
public interface LiveConnectionCallback {
    void onConnectionSuccess(List<LiveConnection> connections);

    void onConnectionFailure(List<LiveConnection> connections);

    /** Every attempt for the device has ended without a connection. */
    void onConnectionFinished(String mac);
}
