/*
 * Adds two flags to the base connection: relay use, on unless cleared, and whether the device
 * supports connection-status queries.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio;

import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;

/**
 * A connection to a camera's speaker (media type 2) for two-way talk.
 */
public class SolmeRioConnection extends BaseConnection {
    public boolean relayEnabled = true;
    public boolean supportGetConnectionStatus;

    public SolmeRioConnection(String macAddress) {
        super(macAddress);
        // Called after super, so it overrides any media type the base set.
        setMediaType(2);
    }

    public void setSupportGetConnectionStatus(boolean supportGetConnectionStatus) {
        this.supportGetConnectionStatus = supportGetConnectionStatus;
    }
}
