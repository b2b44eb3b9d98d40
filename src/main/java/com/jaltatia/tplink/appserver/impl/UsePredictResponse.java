/*
 * Returns an available P2P version string and a usePredict int through plain accessors.
 */
package com.jaltatia.tplink.appserver.impl;

public class UsePredictResponse extends AppServerResponse {
    public String availableP2pVersion;
    /**
     * Primitive int, so it reads 0 when never set, while availableP2pVersion reads null.
     */
    public int usePredict;

    public String getAvailableP2pVersion() {
        return availableP2pVersion;
    }

    public int getUsePredict() {
        return usePredict;
    }

    public void setAvailableP2pVersion(String availableP2pVersion) {
        this.availableP2pVersion = availableP2pVersion;
    }

    public void setUsePredict(int usePredict) {
        this.usePredict = usePredict;
    }
}
