/*
 * Fills a sine wave whose baseline sits progress percent of the height up from the bottom. While
 * attached, it redraws about every 16 ms and advances the phase each frame.
 */
package com.jaltatia.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving wave whose level is the progress (0 to 100 % of the view's height, from the bottom);
 * the login screen raises it as the user drags up.
 */
public class WaveView extends View {

    public final int defaultProgress = 80;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int progress = defaultProgress;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.argb(0x80, 0x5B, 0x87, 0xC8));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With height 500 and progress 80, the baseline sits 100 px from the top.
        float level = height * (100 - progress) / 100f;
        float amplitude = height / 40f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        // Points are taken every 10 px; when the width is not a multiple of 10, the last sample
        // falls short of the width, and the lineTo after the loop closes the remaining gap down to
        // the bottom corner.
        for (int x = 0; x <= width; x += 10) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        // The phase grows every frame, which shifts the wave sideways.
        phase += 0.1f;
        // The next frame is scheduled only while attached, so the redraw loop stops after detach.
        if (isAttachedToWindow()) {
            postInvalidateDelayed(16);
        }
    }
}
