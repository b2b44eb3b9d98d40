/*
 * queueBitmap stores the newest frame and answers pending screenshot flags. onDrawFrame, on the GL
 * thread, uploads that frame to the 2D texture only when it changed, then draws. Both lock the
 * renderer, so a frame cannot be swapped during an upload.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.jaltatia.skylight.common.manage.multiMedia.display.screenshot.ScreenshotListener;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws decoded JPEG frames. A screenshot is a copy of the latest frame, served as soon as a frame
 * arrives after the request.
 */
public class GLImageRender extends BaseGLRenderer {

    public Bitmap frame;
    /**
     * Keeps the same bitmap from being uploaded again on every draw.
     */
    public boolean frameChanged;

    @Override
    public int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public String fragmentShader() {
        return "precision mediump float;varying vec2 vTexCoord;uniform sampler2D sTexture;"
                + "void main(){gl_FragColor=texture2D(sTexture,vTexCoord);}";
    }

    @Override
    public synchronized void queueBitmap(Bitmap bitmap) {
        // A null bitmap is ignored; the previous frame stays on screen.
        if (bitmap == null) {
            return;
        }
        frame = bitmap;
        frameChanged = true;
        ScreenshotListener listener = screenshotListener;
        if (listener == null) {
            return;
        }
        if (saveScreenshotPending) {
            saveScreenshotPending = false;
            // Bitmap.copy hands the listener its own bitmap, separate from the frame the GL thread
            // may still upload.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (visible) {
                // visible is cleared after one save, so the next request goes to onFailed unless
                // it is set again.
                visible = false;
                listener.onSaved(copy);
            } else {
                listener.onFailed(copy);
            }
        }
        if (shareScreenshotPending) {
            shareScreenshotPending = false;
            listener.onCaptured(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            if (frame != null && frameChanged) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
                frameChanged = false;
            }
        }
        // Runs even without a new frame, redrawing the last texture with the current zoom and pan.
        drawQuad();
    }
}
