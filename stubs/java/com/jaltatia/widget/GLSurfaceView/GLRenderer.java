package com.jaltatia.widget.GLSurfaceView;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.jaltatia.widget.GLSurfaceView.snapshot.SnapshotListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the older video screen's GL renderer (a renderer is not rebuilt here): it keeps the
 * last decoded frame for snapshots, the zoom and offset that the gestures set, and clears the
 * surface when asked to draw. It is ready once its surface exists.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    public interface RendererCallback {
        void onFailed();

        void onReady();
    }

    public final Context context;
    public int playWidth;
    public int playHeight;
    public float scale = 1f;
    public float offsetX;
    public float offsetY;
    public volatile boolean ready;
    public volatile Bitmap lastFrame;
    public RendererCallback callback;
    public SnapshotListener snapshotListener;

    public GLRenderer(Context context, int playWidth, int playHeight) {
        this.context = context;
        this.playWidth = playWidth;
        this.playHeight = playHeight;
    }

    public boolean isReady() {
        return ready;
    }

    /** Told at once when the surface exists, else when it comes. */
    public void setCallback(RendererCallback callback) {
        this.callback = callback;
        if (ready) {
            callback.onReady();
        }
    }

    public void setPlaySize(int width, int height) {
        playWidth = width;
        playHeight = height;
    }

    public void setSnapshotListener(SnapshotListener listener) {
        this.snapshotListener = listener;
    }

    /** Hands the last frame to the snapshot listener, if there is a frame. */
    public void snapshot(boolean mute) {
        Bitmap frame = lastFrame;
        if (frame != null && snapshotListener != null) {
            snapshotListener.onSnapshot(true, frame.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    /** A decoded frame to show. */
    public void queueFrame(Bitmap frame) {
        lastFrame = frame;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void resetZoom() {
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
    }

    public void release() {
        ready = false;
        lastFrame = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ready = true;
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
