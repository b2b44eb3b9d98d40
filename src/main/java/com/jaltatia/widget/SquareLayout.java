/*
 * A RelativeLayout that is always square, with each side equal to the width its parent offers.
 */
package com.jaltatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent-offered sizes are recorded only to learn the width. The offered height is
        // discarded.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
        );
        // Children are measured with an EXACTLY spec of that width on both axes, so a 300 px wide
        // offer yields a 300 x 300 layout.
        int maxSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(maxSpec, maxSpec);
    }
}
