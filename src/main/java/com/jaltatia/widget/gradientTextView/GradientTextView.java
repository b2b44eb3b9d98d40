/*
 * Draws its text with a vertical linear gradient between two colors read from the GradientTextView
 * styleable attributes. The shader is rebuilt in onLayout whenever the layout changes, so it
 * follows the current height.
 */
package com.jaltatia.widget.gradientTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltatia.skylight.R;

/**
 * 支持渐变色的TextView
 */

public class GradientTextView extends AppCompatTextView {

    public int startColor;
    public int endColor;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GradientTextView, 0, 0);
            // Both colors fall back to blue when an attribute is missing; with the one-argument
            // constructor they stay 0, which is fully transparent.
            startColor = arr.getColor(R.styleable.GradientTextView_startColor, Color.BLUE);
            endColor = arr.getColor(R.styleable.GradientTextView_endColor, Color.BLUE);
            arr.recycle();
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            int myHeight = getHeight();
            // The gradient starts halfway down: for a height of 100 px it runs from y=50 to y=100,
            // and CLAMP paints everything above y=50 in startColor.
            int startY = myHeight / 2;
            Shader mShader = new LinearGradient(0, startY, 0, myHeight, startColor, endColor,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(mShader);
            invalidate();
        }
    }
}
