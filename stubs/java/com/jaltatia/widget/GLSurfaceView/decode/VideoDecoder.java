/*
 * While running, decodes each fed picture frame, queues it on the renderer, and tells the listener
 * for its source: P2P, relay, predict, otherwise local.
 */
package com.jaltatia.widget.GLSurfaceView.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.tpcamera.model.DecodeDataBeen;
import com.jaltatia.widget.GLSurfaceView.GLRenderer;
import com.jaltatia.widget.GLSurfaceView.GLSurfaceViewGPU;

/**
 * Stand-in for the older video screen's video decoder (no H.264 codec here): frames that are
 * pictures (the camera stand-in's JPEG stream) are decoded and shown, and the listener of the
 * frame's source is told; other frames are dropped.
 */
public class VideoDecoder {

    public final DecodePipeline pipeline;
    public final GLRenderer renderer;
    public final GLSurfaceViewGPU.StateListener stateListener;
    public volatile boolean running;
    public DecodeListener localListener;
    public DecodeListener p2pListener;
    public DecodeListener relayListener;
    public DecodeListener predictListener;

    public VideoDecoder(DecodePipeline pipeline, GLRenderer renderer, GLSurfaceViewGPU.StateListener stateListener) {
        this.pipeline = pipeline;
        this.renderer = renderer;
        this.stateListener = stateListener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setLocalListener(DecodeListener listener) {
        localListener = listener;
    }

    public void setP2pListener(DecodeListener listener) {
        p2pListener = listener;
    }

    public void setRelayListener(DecodeListener listener) {
        relayListener = listener;
    }

    public void setPredictListener(DecodeListener listener) {
        predictListener = listener;
    }

    public void feed(DecodeDataBeen data) {
        if (!running || data.rawData == null) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(data.rawData, 0, data.rawDataLength > 0 ? data.rawDataLength : data.rawData.length);
        if (frame == null) {
            return;
        }
        renderer.queueFrame(frame);
        DecodeListener listener = data.isP2PData() ? p2pListener : data.isRelayData() ? relayListener
                : data.isPredictData() ? predictListener : localListener;
        if (listener != null) {
            listener.onDecodeFinished();
        }
    }
}
