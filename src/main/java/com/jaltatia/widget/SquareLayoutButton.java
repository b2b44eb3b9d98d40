/*
 * A Button that, on its first draw, sets its layout height and width to its measured width. This
 * requires its LayoutParams to be FrameLayout ones.
 */
package com.jaltatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class SquareLayoutButton extends Button {

    /**
     * Set once the resize has run, so later draws don't request layout again.
     */
    private boolean squareApplied;

    public SquareLayoutButton(Context context) {
        super(context);
        squareApplied = false;
    }

    public SquareLayoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        squareApplied = false;
    }

    public SquareLayoutButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        squareApplied = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!squareApplied) {
            // The cast throws ClassCastException under any other parent type. A measured width of
            // 120 sets both params to 120 and requests a new layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.height = params.width = getMeasuredWidth();
            setLayoutParams(params);
            squareApplied = true;
        }
        super.onDraw(canvas);
    }
}
