/*
 * The base class builds the program and the external OES texture; this class wraps that texture in
 * a SurfaceTexture and a Surface that getSurface returns. Each draw latches the newest decoded
 * image, draws the quad and, while a screenshot flag is set, reads the view back.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import androidx.core.view.inputmethod.TaggedRxCallback;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames a hardware H.264 decoder renders into its surface. A screenshot reads the drawn
 * pixels back; TaggedRxCallback turns them into the picture for the listener.
 */
public class GLSurfaceRenderer extends BaseGLRenderer {

    public SurfaceTexture surfaceTexture;
    public Surface surface;

    @Override
    public int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public String fragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\nprecision mediump float;varying vec2 vTexCoord;"
                + "uniform samplerExternalOES sTexture;void main(){gl_FragColor=texture2D(sTexture,vTexCoord);}";
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // super must run first, because it creates textureId, which the new SurfaceTexture needs.
        super.onSurfaceCreated(gl, config);
        // On a recreated surface the old Surface and SurfaceTexture are released. A holder of the
        // old Surface must fetch the new one from getSurface.
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Null until the first onSurfaceCreated.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
        drawQuad();
        if (saveScreenshotPending || shareScreenshotPending) {
            // One int per RGBA pixel: a 1280x720 view needs 921,600 ints. The read follows
            // drawQuad, so it captures the frame just drawn, with rows bottom-up as GL returns
            // them.
            int[] buffer = new int[viewWidth * viewHeight];
            GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(buffer));
            // The pixels go with an equally sized second array to TaggedRxCallback, along with
            // this renderer.
            new TaggedRxCallback(this, 0).apply(new int[][]{buffer, new int[buffer.length]});
        }
    }
}
