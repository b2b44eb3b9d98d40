/*
 * Receives the reply to the connect-status request sent by
 * SolmeRioStreamConnection.checkOnceConnectionStatus and ends the wait when the device reports its
 * speaker as CONNECTED. It acts only while the connection's connected flag is false and a listener
 * is set. In that case it sets the flag, cancels the message 2 that the poll queued, and calls
 * onConnected. Failure and error replies are ignored, so the polling decides the outcome.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.camera.SpeakConnectionStatus;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusResponse;
import com.jaltatia.skylight.common.utils.Log;

public final class ConnectStatusHandler extends CloudResponseHandler {
    public final SolmeRioStreamConnection connection;

    public ConnectStatusHandler(SolmeRioStreamConnection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        // checkOnceConnectionStatus also sets this flag when it ends the wait, so a reply that
        // arrives after a failure or timeout is dropped.
        if (!this.connection.connected.get()) {
            SpeakConnectionStatus status = ((GetConnectStatusResponse)response.getData()).getSpeakConnectionStatus();
            if (status != null) {
                if (status.equals(SpeakConnectionStatus.CONNECTED) && this.connection.connectListener != null) {
                    Log.logError("SolmeRioStreamConnection", "ConnectionStatus:Connected");
                    SolmeRioStreamConnection connection = this.connection;
                    connection.connected.set(true);
                    connection.statusHandler.removeMessages(2);
                    connection.connectListener.onConnected();
                }

            }
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
    }

    @Override
    public final void onError(IOTResponse response) {
    }
}
