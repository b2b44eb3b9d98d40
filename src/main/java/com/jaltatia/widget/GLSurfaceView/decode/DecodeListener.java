package com.jaltatia.widget.GLSurfaceView.decode;

/**
 * Told that a frame of its stream source (local, p2p, relay or predict) was decoded.
 */
public interface DecodeListener {
    void onDecodeFinished();
}
