/*
 * Decodes each frame's bytes as a compressed image with BitmapFactory, hands the Bitmap to the
 * view's renderer, then notifies the listener; no codec or thread is involved.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.BaseGLRenderer;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

/**
 * 视频软解码
 */

public class VideoSoftwareDecoder implements VideoDecoder {

    /**
     * False by default and set only through this public field, so decode does nothing until a
     * caller sets it true.
     */
    public boolean running;
    public GLSurfaceViewGPU surfaceView;
    public DecoderListener listener;

    @Override
    public final void decode(StreamMediaData streamMediaData) {
        if (!running) {
            return;
        }
        byte[] data = streamMediaData.rawData;
        if (null == data || data.length == 0) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // surfaceView must be set before decode runs with running true.
        BaseGLRenderer glRenderer = this.surfaceView.renderer;
        if (glRenderer != null) {
            glRenderer.queueBitmap(bitmap);
        }
        // The listener is notified even when no renderer is attached.
        if (this.listener != null) {
            this.listener.onFrameDecoded(streamMediaData);
        }
    }

    @Override
    public final void release() {
        this.running = false;
        this.listener = null;
    }

    @Override
    public void setOnDecoderListener(DecoderListener listener) {
        this.listener = listener;
    }
}
