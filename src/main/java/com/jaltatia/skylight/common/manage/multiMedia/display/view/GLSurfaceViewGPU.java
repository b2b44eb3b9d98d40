/*
 * GLSurfaceView that draws through a BaseGLRenderer attached once with setGlRenderer. The renderer
 * owns the Surface a decoder draws on, and getSurface returns null until one is attached. Pause
 * and resume are forwarded only once a renderer exists.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.jaltatia.skylight.common.manage.multiMedia.display.screenshot.ScreenshotListener;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.BaseGLRenderer;
import com.jaltatia.skylight.common.utils.Log;

/**
 * 视频显示view
 */
public class GLSurfaceViewGPU extends GLSurfaceView {

    public final String tag = "GLSurfaceViewGPU";
    public BaseGLRenderer renderer;
    public String macAddress;
    public ScreenshotListener screenshotListener;

    public GLSurfaceViewGPU(Context context) {
        super(context);
    }

    public GLSurfaceViewGPU(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGLRenderer getGlRenderer() {
        return renderer;
    }

    public Surface getSurface() {
        return renderer != null ? renderer.getSurface() : null;
    }

    @Override
    public final void onPause() {
        // Forwarded only after setRenderer has given the base view its GL thread; a
        // NullPointerException from it is swallowed.
        if (this.renderer != null) {
            try {
                super.onPause();
            } catch (NullPointerException ignored) {

            }
        }
    }

    @Override
    public final void onResume() {
        if (this.renderer != null) {
            try {
                super.onResume();
            } catch (NullPointerException ignored) {

            }
        }
    }

    public void setGlRenderer(BaseGLRenderer renderer) {
        // Only the first renderer is kept and later calls are ignored. The screenshot listener is
        // handed over here, so setScreenshotListener must come first to reach the renderer.
        if (this.renderer != null) {
            return;
        }
        this.renderer = renderer;
        renderer.setScreenshotListener(screenshotListener);
        // The GLES 2 client version has to be set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        Log.logDebug(tag, "GLSurfaceViewGPU 调用 setRenderer()");
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setScreenshotListener(ScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    public void setVideoSize(int width, int height) {

    }
}
