package com.jaltatia.tpcamera.model;

import android.net.Network;

public class NetworkEvent {

    public final NetworkStatusType status;
    public final Network network;
    /**
     * Public constructor
     *
     * @param network network whose status changed
     * @param status status of the network
     */
    public NetworkEvent(final NetworkStatusType status, final Network network){
        // Both fields are final and set only here, so the event cannot change after construction.
        this.status = status;
        this.network = network;
    }

}
