/*
 * Receives lifecycle events for a VOD connection; the two failure methods get only the camera id
 * because they can fire before any connection object exists.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.vod;

public interface VodConnectionCallback {

    void onPreparing(VodConnection vodConnection);

    void onConnecting(VodConnection vodConnection);

    void onConnectionReady(VodConnection vodConnection);

    void onConnectionClosed(VodConnection vodConnection);

    void onLocalFailed(String cid);

    void onRelayFailed(String cid);
}
