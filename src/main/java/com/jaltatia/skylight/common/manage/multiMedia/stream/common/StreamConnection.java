package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

import java.util.concurrent.Callable;

/**
 * A stream read from one camera connection on a worker thread. connectionType is 0 relay, 16 p2p
 * or 256 local; streamType is 1 mixed, 2 audio or 3 video.
 */
public abstract class StreamConnection implements Callable<Boolean> {
    public String mac;
    public int connectionType;
    public int streamType;
    /** Set until the first data arrives. */
    public boolean streamConnectionFlag = true;
    public boolean isStreamConnectionSuccess = false;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public boolean isStreamConnectionSuccess() {
        return isStreamConnectionSuccess;
    }
}
