/*
 * A FrameLayout with only the three standard view constructors, each passing its arguments
 * straight to the superclass and adding no behaviour of its own.
 */
package com.jaltatia.widget.customTablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomDateView extends FrameLayout {

    public CustomDateView(Context context) {
        super(context);
    }

    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
