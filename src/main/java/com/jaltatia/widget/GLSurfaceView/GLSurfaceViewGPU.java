/*
 * Plays decoded video through a GLRenderer, building a DecodePipeline and a VideoDecoder once the
 * renderer reports ready. setGLRenderer must come first; startDecode then registers a renderer
 * callback. On ready, that callback replaces any pipeline, stops the old decoder and starts a new
 * pipeline with the fps and model bytes. When the pipeline reports ready, the callback creates and
 * starts the decoder. Raw frames and the decode listeners only reach a decoder that already
 * exists. The valid flag is cleared by stopDecode and set again by onResume.
 */
package com.jaltatia.widget.GLSurfaceView;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.jaltatia.tpcamera.model.DecodeDataBeen;
import com.jaltatia.widget.GLSurfaceView.decode.DecodeListener;
import com.jaltatia.widget.GLSurfaceView.decode.DecodePipeline;
import com.jaltatia.widget.GLSurfaceView.decode.VideoDecoder;
import com.jaltatia.widget.GLSurfaceView.snapshot.SnapshotListener;

public class GLSurfaceViewGPU extends GLSurfaceView {

    protected GLRenderer renderer;
    private VideoDecoder decoder;
    private DecodePipeline pipeline;
    private int rendererType;
    /**
     * Set false by stopDecode, which onPause and destroy call, and true again by onResume.
     */
    private boolean valid = true;

    public GLSurfaceViewGPU(Context context) {
        super(context);
    }

    public GLSurfaceViewGPU(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases the renderer, stops and drops the decoder, releases the pipeline, then pauses the
     * GL thread.
     */
    public void destroy() {
        if (renderer != null) {
            renderer.release();
        }
        stopDecode();
        decoder = null;
        if (pipeline != null) {
            pipeline.release();
        }
        super.onPause();
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void onPause() {
        stopDecode();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        valid = true;
    }

    public void putVideoRawData(DecodeDataBeen data) {
        // Frames that arrive before the decoder has been built are dropped.
        if (decoder != null) {
            decoder.feed(data);
        }
    }

    public void setGLRenderer(GLRenderer render, int type) {
        this.renderer = render;
        // GLSurfaceView accepts setRenderer only once per view, so this may be called a single
        // time.
        setRenderer(renderer);
        this.rendererType = type;
    }

    public void setLocalDecodeFinished(DecodeListener listener) {
        // Has an effect only once a decoder exists; a listener set earlier is not kept.
        if (decoder != null) {
            decoder.setLocalListener(listener);
        }
    }

    public void setP2pDecodeFinished(DecodeListener listener) {
        if (decoder != null) {
            decoder.setP2pListener(listener);
        }
    }

    public void setPlaySize(int width, int height) {
        if (renderer != null) {
            renderer.setPlaySize(width, height);
        }
    }

    public void setPredictDecodeFinished(DecodeListener listener) {
        if (decoder != null) {
            decoder.setPredictListener(listener);
        }
    }

    public void setRelayDecodeFinished(DecodeListener listener) {
        if (decoder != null) {
            decoder.setRelayListener(listener);
        }
    }

    public void setSnapshotListener(SnapshotListener listener) {
        // Requires setGLRenderer to have run first, since the renderer is not checked for null.
        renderer.setSnapshotListener(listener);
    }

    public void snapshot(boolean mute) {
        renderer.snapshot(mute);
    }

    public void startDecode(final StateListener stateListener, final byte[] fps, final byte[] mModelBit) {
        // The state listener receives 0 when there is no renderer or the renderer reports failure.
        if (renderer == null) {
            if (stateListener != null) {
                stateListener.onState(0);
            }
        } else if ((renderer == null || !renderer.isReady()) || decoder == null) {
            // Both this path and its callbacks need a non-null renderer. Each call registers a
            // fresh callback, and its onReady rebuilds the whole chain.
            renderer.setCallback(new GLRenderer.RendererCallback() {
                @Override
                public void onFailed() {
                    if (stateListener != null) {
                        stateListener.onState(0);
                    }
                }

                @Override
                public void onReady() {
                    // An earlier pipeline is released and the old decoder stopped so only one
                    // chain feeds the renderer.
                    if (pipeline != null) {
                        pipeline.release();
                        pipeline = null;
                    }
                    if (decoder != null) {
                        decoder.stop();
                    }
                    pipeline = new DecodePipeline(renderer, rendererType);
                    pipeline.start(new DecodePipeline.PipelineCallback() {
                        @Override
                        public void onReady() {
                            // The decoder is built only after the pipeline reports ready, so
                            // frames fed before then are dropped.
                            decoder = new VideoDecoder(pipeline, renderer, stateListener);
                            decoder.start();
                        }

                        @Override
                        public void onState(int state) {
                            if (stateListener != null) {
                                // Forwards 1 whatever state value the pipeline reports.
                                stateListener.onState(1);
                            }
                        }
                    }, fps, mModelBit);
                }
            });
        } else {
            // The renderer is ready and a decoder exists, so only that decoder is restarted.
            decoder.start();
        }
    }

    public void stopDecode() {
        valid = false;
        if (decoder != null) {
            decoder.stop();
        }
    }

    public interface StateListener {
        void onState(int state);
    }

}
