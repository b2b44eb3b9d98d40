/*
 * Draws a decibel history over selectable threshold bands. initDecibel fixes how many samples are
 * kept, and each addDecibels call shifts that window left by one. onDraw places every sample at a
 * height between minDecibel at the bottom and maxDecibel at the top, and joins neighbours with
 * straight lines across the full width. The levels list sets how many equal bands are stacked from
 * bottom to top, with curLevel tinted; lifting a finger over a band makes it current and tells the
 * listener.
 */
package com.jaltatia.widget.soundDetection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound level graph of the threshold screen: the last decibel samples as a line between the
 * minimum and maximum decibel, and the threshold levels as horizontal bands; tapping a band selects
 * its level (0 the lowest) and tells the listener.
 */
public class SoundDetectionView extends View {

    public interface SoundDetectionLevelListener {
        void onLevelSelected(int level);
    }

    public int maxDecibel = 100;
    public int minDecibel;
    public List<String> levels = new ArrayList<>();
    public int curLevel;
    public int[] decibels = new int[0];
    public SoundDetectionLevelListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint();

    public SoundDetectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x5B, 0x87, 0xC8));
        linePaint.setStrokeWidth(3);
    }

    public void setSoundDetectionLevelListener(SoundDetectionLevelListener listener) {
        this.listener = listener;
    }

    public void setMaxDecibel(int maxDecibel) {
        this.maxDecibel = maxDecibel;
    }

    public void setMinDecibel(int minDecibel) {
        this.minDecibel = minDecibel;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
        invalidate();
    }

    public void setCurLevel(int level) {
        this.curLevel = level;
        invalidate();
    }

    /** The graph's starting samples; their count is the number of samples shown. */
    public void initDecibel(int[] samples) {
        // The samples are cloned so later shifts leave the caller's array unchanged.
        this.decibels = samples.clone();
        invalidate();
    }

    /** Appends a sample, dropping the oldest. */
    public void addDecibels(int decibel) {
        // Until initDecibel runs, the array is empty: a new sample is dropped and only a redraw
        // happens.
        if (decibels.length > 0) {
            // arraycopy handles an overlapping copy within one array correctly. For example, [40,
            // 55, 60] plus 70 becomes [55, 60, 70].
            System.arraycopy(decibels, 1, decibels, 0, decibels.length - 1);
            decibels[decibels.length - 1] = decibel;
        }
        invalidate();
    }

    private float yOf(float decibel) {
        // A range of at least 1 avoids dividing by zero when min equals max.
        float range = Math.max(1, maxDecibel - minDecibel);
        // The sample is clamped, then inverted so louder is higher: with min 0, max 100 and height
        // 200, 75 dB gives 200 * 0.25 = 50 px from the top, and 120 dB clamps to 100, giving 0.
        return getHeight() * (1 - (Math.max(minDecibel, Math.min(maxDecibel, decibel)) - minDecibel) / range);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = levels.size();
        for (int i = 0; i < count; i++) {
            // Bands are stacked from the bottom: with 4 levels and height 400, level 0 starts at
            // 300 and level 3 at 0.
            float top = getHeight() * (count - 1 - i) / (float) count;
            levelPaint.setColor(i == curLevel ? Color.argb(0x40, 0x5B, 0x87, 0xC8) : Color.argb(0x10, 0, 0, 0));
            canvas.drawRect(0, top, getWidth(), top + getHeight() / (float) count, levelPaint);
        }
        // With a single sample the step is 0 and the loop below draws nothing.
        float step = decibels.length > 1 ? getWidth() / (float) (decibels.length - 1) : 0;
        for (int i = 1; i < decibels.length; i++) {
            canvas.drawLine(step * (i - 1), yOf(decibels[i - 1]), step * i, yOf(decibels[i]), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !levels.isEmpty()) {
            // This inverts the band layout: y 350 of 400 with 4 levels gives 3 - (int) 3.5 = 0.
            // The clamp on the next line handles touches above or below the view.
            int level = levels.size() - 1 - (int) (event.getY() / getHeight() * levels.size());
            setCurLevel(Math.max(0, Math.min(levels.size() - 1, level)));
            if (listener != null) {
                listener.onLevelSelected(curLevel);
            }
        }
        // Claiming every event keeps the gesture here until ACTION_UP arrives.
        return true;
    }
}
