/*
 * Event holding one availability flag set in the constructor; there is no getter, so readers use
 * the public field.
 */
package com.jaltatia.skylight.common.event;

public class NetworkAvailableEvent {
    public boolean available;

    public NetworkAvailableEvent(boolean available) {
        this.available = available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
