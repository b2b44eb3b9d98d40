package com.jaltatia.widget.GLSurfaceView.decode;

import com.jaltatia.widget.GLSurfaceView.GLRenderer;

/**
 * Stand-in for the older video screen's hardware decode pipeline (no codec here): it is ready at
 * once and hands decoded frames to the renderer.
 */
public class DecodePipeline {

    public interface PipelineCallback {
        void onReady();

        void onState(int state);
    }

    public final GLRenderer renderer;
    public final int rendererType;
    public volatile boolean running;

    public DecodePipeline(GLRenderer renderer, int rendererType) {
        this.renderer = renderer;
        this.rendererType = rendererType;
    }

    public void start(PipelineCallback callback, byte[] fps, byte[] modelBit) {
        running = true;
        callback.onReady();
    }

    public void release() {
        running = false;
    }
}
