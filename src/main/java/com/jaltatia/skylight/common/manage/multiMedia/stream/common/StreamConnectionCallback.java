package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

/**
 * Receives the frames and state of live and VOD streams.
 */
public interface StreamConnectionCallback {
    /** A video frame, or a VOD start or end marker. */
    void onMediaData(StreamMediaData data);

    /** An audio frame. */
    void onMediaFrame(StreamMediaData frame);

    /** A relayed stream reached its watch time limit. */
    void onConnecting(String mac);

    void onConnected(String mac);

    void onDisconnected(String mac);

    void onError(String mac, Exception e);
}
