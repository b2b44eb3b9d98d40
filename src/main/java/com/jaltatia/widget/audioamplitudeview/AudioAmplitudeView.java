/*
 * Draws a grid of square cells with one column per amplitude value. Each column is filled up to a
 * height proportional to its value over max, and the cells fade toward the top. setData replaces
 * the values and setEnable switches between the active and inactive colour. Both use
 * postInvalidate, so they can be called off the UI thread. setData and drawBars are synchronized
 * on the view, so the list is not refilled during a draw. setLevel and setMax do not redraw and
 * take effect on the next draw.
 */
package com.jaltatia.widget.audioamplitudeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AudioAmplitudeView extends View {
    private boolean enabled;
    private int barSpacing;
    private int level;
    private int max;
    private int inactiveColor;
    private int activeColor;
    private Paint paint;
    private Rect bounds;
    private List<Integer> amplitudes;

    public AudioAmplitudeView(Context context) {
        super(context);
        init();
    }

    public AudioAmplitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAmplitudeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        bounds = new Rect();
        inactiveColor = Color.argb(255, 198, 198, 198);
        activeColor = Color.argb(255, 0, 183, 238);
        enabled = false;
        barSpacing = 4;
        // level is the number of cells per column. max is the amplitude that maps to a full
        // column.
        level = 5;
        max = 2000;
        amplitudes = new ArrayList<>();
        // Forty values far above max mean every column draws all level cells until setData is
        // called: 32767*5/2000 floors to 81, and the loop caps it at 5.
        for (int i = 0; i < 40; i++) {
            amplitudes.add(32767);
        }
    }
    private synchronized void drawBars(Canvas canvas, int color) {
        if (amplitudes == null) {
            amplitudes = new ArrayList<>();
        }
        if (amplitudes.size() > 0) {
            int inset = barSpacing / 2;
            // Integer division gives the cell size, and cells are square. For example, a 410 px
            // width with 40 columns gives 10 px cells and offsetX = (410-400)/2 = 5, which centres
            // the grid.
            int width = getWidth() / amplitudes.size();
            int offsetX = (getWidth() - (amplitudes.size() * width)) / 2;
            // For j = 0, y = height - width + inset, so the bottom row ends exactly at the view's
            // bottom edge. Each higher j moves up one cell.
            int offsetY = getHeight() - level * width;
            for (int i = 0; i < amplitudes.size(); i++) {
                // Draws floor(amp*level/max)+1 cells, capped at level. With amp 900, level 5 and
                // max 2000, 4500/2000 floors to 2, so cells j = 0..2 are drawn. An amplitude of
                // zero still draws one cell.
                for (int j = 0; j < level && j <= (int) ((float) (amplitudes.get(i) * level) / max); j++) {
                    int x = i * width + offsetX + inset;
                    int y = j * -1 * width + offsetY + (level - 1) * width + inset;
                    // The cell spans width - inset pixels starting inset past its slot, which
                    // leaves an inset-wide gap (2 px by default) between neighbours.
                    bounds.set(x, y, x + width - inset, y + width - inset);
                    // With level 5: j=0 gives 255, j=1 gives 255*0.64+3 ≈ 166, and j=4 gives
                    // 255*0.04+12 ≈ 22. The int cast truncates.
                    float alpha = (float) (255.0 * Math.pow((level - j) / (float) level, 2.0)) + j * 3;
                    // setColor also sets the alpha from the colour, so setAlpha must follow it.
                    paint.setColor(color);
                    paint.setAlpha((int) alpha);
                    canvas.drawRect(bounds, paint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color;
        // The active colour is used only when the view is enabled and has data. Every other case
        // draws in grey.
        if (enabled) {
            if (amplitudes == null || amplitudes.size() == 0) {
                color = inactiveColor;
                Logger.debug("AudioAmplitudeView","onDraw empty");
            } else {
                color = activeColor;
                Logger.debug("AudioAmplitudeView","onDraw not empty");
            }
        } else {
            Logger.debug("AudioAmplitudeView","onDraw enable false");

            color = inactiveColor;
        }
        drawBars(canvas, color);
        super.onDraw(canvas);
    }

    public synchronized void setData(List<Integer> amplitudes) {
        // Values are copied into the view's own list, so later changes to the caller's list do not
        // reach the view.
        this.amplitudes.clear();
        this.amplitudes.addAll(amplitudes);
        this.postInvalidate();
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        this.postInvalidate();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
