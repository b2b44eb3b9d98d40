/*
 * Holds two wave paths, their phases and per-step speeds, plus sizes derived from the view's
 * dimensions. onDraw only fills the two paths with two translucent shades of one colour, and this
 * class never changes the paths itself. A MultiTypeHandler created on attach is sent message 0 at
 * that point and message 1 on detach.
 */
package com.jaltatia.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.camera.MultiTypeHandler;

/**
 * Two waves moving at different speeds; while the view is attached, its handler (MultiTypeHandler
 * type 1) rebuilds both paths about every 16 ms.
 */
public class DoubleWaveView extends View {

    public Handler handler;
    public final Path wavePath1 = new Path();
    public final Path wavePath2 = new Path();
    public float phase1;
    public float phase2;
    /**
     * Wave 1's phase step is larger than wave 2's (0.10 against 0.06), which gives the two waves
     * different speeds.
     */
    public float phaseStep1 = 0.10f;
    public float phaseStep2 = 0.06f;
    public float startX;
    public float endX;
    public float baseY;
    public float width;
    public double amplitude1;
    public double amplitude2;
    public double frequency;

    private final Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleWaveView(Context context) {
        this(context, null);
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint1.setColor(Color.argb(0x60, 0x5B, 0x87, 0xC8));
        paint2.setColor(Color.argb(0x90, 0x5B, 0x87, 0xC8));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        startX = 0;
        endX = w;
        baseY = h;
        // The amplitudes scale with height: a view 240 px tall gives 30 and 40.
        amplitude1 = h / 8.0;
        amplitude2 = h / 6.0;
        // One full sine period spans the width; the max guards against a zero width.
        frequency = 2 * Math.PI / Math.max(w, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new handler is made on every attach, on the main looper.
        handler = new MultiTypeHandler(this, Looper.getMainLooper(), 1);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // The null check covers a detach that was never preceded by an attach.
            handler.sendEmptyMessage(1);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(wavePath1, paint1);
        canvas.drawPath(wavePath2, paint2);
    }
}
