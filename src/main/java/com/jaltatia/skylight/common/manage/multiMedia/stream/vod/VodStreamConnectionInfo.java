/*
 * Holds a playback start time, a stream callback and the VOD connections, which are added one at a
 * time.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;

import java.util.ArrayList;
import java.util.List;

public class VodStreamConnectionInfo {
    private long startPlayTime;
    private StreamConnectionCallback streamConnectionCallBack;
    /**
     * Stays null until the first add, so getVodStreamConnections can return null. The getter
     * returns the live list, not a copy.
     */
    private List<VodStreamConnection> vodStreamConnections;

    public void addVodStreamConnection(VodStreamConnection vodStreamConnection) {
        // The list is created on the first add. Duplicates and null entries are accepted, as
        // ArrayList allows them.
        if (this.vodStreamConnections == null) {
            this.vodStreamConnections = new ArrayList<>();
        }
        this.vodStreamConnections.add(vodStreamConnection);
    }

    public long getStartPlayTime() {
        return this.startPlayTime;
    }

    public StreamConnectionCallback getStreamConnectionCallBack() {
        return this.streamConnectionCallBack;
    }

    public List<VodStreamConnection> getVodStreamConnections() {
        return this.vodStreamConnections;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setStreamConnectionCallBack(StreamConnectionCallback streamConnectionCallback) {
        this.streamConnectionCallBack = streamConnectionCallback;
    }
}
