/*
 * Connection flags for the SolmeRio stream, read from the SolmeRioStreamConfig element: Predict,
 * P2p, Relay and Local. An absent element leaves its flag false. The fields are the same as in
 * VODStreamConfig and LiveStreamConfig, without PreConnection. The flags are independent, and
 * nothing here checks how they combine.
 */
package com.jaltatia.skylight.common.configure.stream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class SolmeRioStreamConfig {
    @Element(name = "Predict", required = false)
    private boolean predict;

    @Element(name = "P2p", required = false)
    private boolean p2p;

    @Element(name = "Relay", required = false)
    private boolean relay;

    @Element(name = "Local", required = false)
    private boolean local;

    public boolean isLocal() {
        return this.local;
    }

    public boolean isP2p() {
        return this.p2p;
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

    public void setPredict(boolean predict) {
        this.predict = predict;
    }

    public void setRelay(boolean relay) {
        this.relay = relay;
    }
}
