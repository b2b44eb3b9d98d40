/*
 * Groups the live stream connections with the callback they share.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamConnectionInfo {
    /**
     * A raw ArrayList with no setter, so it is filled by direct field access. The getter returns
     * it unchecked as List<LiveStreamConnection>, and returns null until the field is assigned.
     */
    public ArrayList liveStreamConnections;
    public StreamConnectionCallback streamConnectionCallBack;

    public List<LiveStreamConnection> getLiveStreamConnections() {
        return this.liveStreamConnections;
    }

    public StreamConnectionCallback getStreamConnectionCallBack() {
        return this.streamConnectionCallBack;
    }

    public void setStreamConnectionCallBack(StreamConnectionCallback streamConnectionCallback) {
        this.streamConnectionCallBack = streamConnectionCallback;
    }
}
