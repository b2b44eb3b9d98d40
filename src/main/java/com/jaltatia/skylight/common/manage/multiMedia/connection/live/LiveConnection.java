package com.jaltatia.skylight.common.manage.multiMedia.connection.live;

import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;

/**
 * A connection to a camera's live stream service (media type 0).
 */
public class LiveConnection extends BaseConnection {

    public LiveConnection(String macAddress, int streamType) {
        super(macAddress);
        setMediaType(0);
        setStreamType(streamType);
    }

    @Override
    public LiveConnection clone() {
        return (LiveConnection) super.clone();
    }
}
