package com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.jaltatia.skylight.common.manage.multiMedia.display.screenshot.ScreenshotListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a stream's frames on a GLSurfaceView as one textured quad and serves the screenshot
 * requests flagged on it: a saved snapshot (onFailed, or onSaved while visible marks a PTZ
 * position picture) and a shared one, the device's preview (onCaptured).
 */
public abstract class BaseGLRenderer implements GLSurfaceView.Renderer {

    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f};

    public volatile boolean saveScreenshotPending;
    public volatile boolean shareScreenshotPending;
    public volatile boolean visible;
    public int viewWidth;
    public int viewHeight;
    /** Zoom (1 = fit) and pan in GL units that the live view's gestures set. */
    public volatile float scale = 1f;
    public volatile float offsetX;
    public volatile float offsetY;
    public ScreenshotListener screenshotListener;
    public int program;
    public int textureId;
    public final FloatBuffer vertices = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);

    public void setScreenshotListener(ScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    /** The surface a hardware decoder renders into, or null when frames come as bitmaps. */
    public Surface getSurface() {
        return null;
    }

    /** Shows a decoded picture. */
    public void queueBitmap(Bitmap bitmap) {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void reset() {
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
    }

    /** The texture target and the fragment shader that samples it. */
    public abstract int textureTarget();

    public abstract String fragmentShader();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String vertexShader = "attribute vec4 aPosition;attribute vec2 aTexCoord;uniform vec3 uTransform;varying vec2 vTexCoord;"
                + "void main(){gl_Position=vec4(aPosition.xy*uTransform.x+uTransform.yz,0.0,1.0);vTexCoord=aTexCoord;}";
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader()));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(textureTarget(), textureId);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /** Draws the bound texture over the view, zoomed and panned. */
    public void drawQuad() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "uTransform"), scale, offsetX, offsetY);
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget(), textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
