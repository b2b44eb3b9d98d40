/*
 * Shows the letters A to Z in equal vertical slots and reports the letter under the finger while
 * the view is pressed or dragged. dispatchTouchEvent maps the touch height to a letter index and
 * calls the listener only when that index changes, keeping the last reported index in
 * touchedIndex. Lifting the finger clears it. The text color comes from a styled attribute,
 * converted by ResourceCodec at construction and applied to every letter in onDraw.
 */
package com.jaltatia.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltatia.skylight.R;

import resource.compat.ResourceCodec;

import android.view.View;

public class SkinCompatWordIndexView extends View {
    public final String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public SkinCompatWordIndexView.OnTouchingLetterChangedListener letterChangedListener;
    public int touchedIndex = -1;
    public final Paint letterPaint = new Paint();
    public int textColor;

    public SkinCompatWordIndexView(Context context) {
        this(context, null);

    }

    public SkinCompatWordIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatWordIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatWordIndexView);
        // Reads the first attribute of the SkinCompatWordIndexView styleable as a resource id,
        // falling back to word_index_text_default_color. The next line turns that id into a color
        // value.
        textColor = a.getResourceId(0, R.color.word_index_text_default_color);
        a.recycle();

        textColor = ResourceCodec.getColor(context, textColor);
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        final int oldTouchedIndex = this.touchedIndex;
        // The height is split into 26 bands. With a height of 520, y = 130 gives 130 / 520 * 26 =
        // 6.5, truncated to 6, which is G. A touch below the bottom gives 26 or more and is
        // skipped by the range checks.
        final int touchedIndex = (int) (y / this.getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (oldTouchedIndex != touchedIndex) {
                    if (this.letterChangedListener != null && touchedIndex >= 0 && touchedIndex < letters.length) {
                        this.letterChangedListener.onTouchingLetterChanged(letters[touchedIndex]);
                        this.touchedIndex = touchedIndex;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the index on lift means that pressing the same letter again reports it
                // again.
                this.touchedIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldTouchedIndex != touchedIndex) {
                    if (this.letterChangedListener != null && touchedIndex >= 0 && touchedIndex < letters.length) {
                        this.letterChangedListener.onTouchingLetterChanged(letters[touchedIndex]);
                        this.touchedIndex = touchedIndex;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true without passing the event on consumes every event here.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = this.getHeight();
        final int width = this.getWidth();
        final int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            Paint paint = letterPaint;
            paint.setColor(textColor);
            paint.setTextSize((int) (12 * this.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // Each letter's baseline sits at the bottom of its slot. singleHeight comes from
            // integer division, so any leftover pixels stay blank below Z.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // reset clears every setting, which is why color, size, typeface and antialiasing are
            // set again at the start of each pass. The size is 12 sp converted to pixels and
            // rounded.
            paint.reset();
        }

    }

    public void setOnTouchingLetterChangedListener(SkinCompatWordIndexView.OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.letterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

}
