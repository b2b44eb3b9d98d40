/*
 * Event holding a network type string, null until the setter runs, stored exactly as given.
 */
package com.jaltatia.skylight.common.event;

public class NetworkStateChangedEvent {
    public String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
