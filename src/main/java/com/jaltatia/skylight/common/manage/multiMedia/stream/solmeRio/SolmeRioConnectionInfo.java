/*
 * Pairs one device's two-way talk listener with its running talk connection so both are looked up
 * together; each field starts null and is set on its own.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio;

/**
 * A device's two-way talk: who hears about it and its running stream connection.
 */
public class SolmeRioConnectionInfo {
    private SolmeRioStreamCallback solmeRioStreamCallback;
    /**
     * Set independently of the callback, so either may be null.
     */
    private SolmeRioStreamConnection solmeRioStreamConnection;

    public SolmeRioStreamCallback getSolmeRioStreamCallback() {
        return solmeRioStreamCallback;
    }

    public void setSolmeRioStreamCallback(SolmeRioStreamCallback solmeRioStreamCallback) {
        this.solmeRioStreamCallback = solmeRioStreamCallback;
    }

    public SolmeRioStreamConnection getSolmeRioStreamConnection() {
        return solmeRioStreamConnection;
    }

    public void setSolmeRioStreamConnection(SolmeRioStreamConnection solmeRioStreamConnection) {
        this.solmeRioStreamConnection = solmeRioStreamConnection;
    }
}
