/*
 * Connection flags for the live stream, read from the LiveStreamConfig element: Predict, P2p,
 * Relay, Local and PreConnection. Each is a plain boolean that stays false when its element is
 * absent, so a missing section turns nothing on. Compared with SolmeRioStreamConfig and
 * VODStreamConfig, it adds only PreConnection.
 */
package com.jaltatia.skylight.common.configure.stream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LiveStreamConfig {
    /**
     * The XML binder matches element names exactly, so these names must match the config file as
     * written, whatever the fields are called.
     */
    @Element(name = "Predict", required = false)
    private boolean predict;

    @Element(name = "P2p", required = false)
    private boolean p2p;

    @Element(name = "Relay", required = false)
    private boolean relay;

    @Element(name = "Local", required = false)
    private boolean local;

    @Element(name = "PreConnection", required = false)
    private boolean preConnection;

    public boolean isLocal() {
        return this.local;
    }

    public boolean isP2p() {
        return this.p2p;
    }

    public boolean isPreConnection() {
        return this.preConnection;
    }

    public boolean isPredict() {
        return this.predict;
    }

    public boolean isRelay() {
        return this.relay;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setP2p(boolean p2p) {
        this.p2p = p2p;
    }

    public void setPreConnection(boolean preConnection) {
        this.preConnection = preConnection;
    }

    public void setPredict(boolean predict) {
        this.predict = predict;
    }

    public void setRelay(boolean relay) {
        this.relay = relay;
    }
}
