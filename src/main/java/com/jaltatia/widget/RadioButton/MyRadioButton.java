/*
 * A RadioButton whose compound drawables, whether from XML or set later, are drawn as squares of
 * one side length. The three-argument constructor reads the size and four edge drawables from
 * styled attributes, then routes the drawables through the overridden
 * setCompoundDrawablesWithIntrinsicBounds. That override gives each non-null drawable square
 * bounds before handing them to setCompoundDrawables. The size is applied only after the attribute
 * loop ends, so the order of the attributes in XML does not matter.
 */
package com.jaltatia.widget.RadioButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jaltatia.skylight.R;

public class MyRadioButton extends RadioButton {

    private int drawableSize = 50;

    /**
     * Both shorter constructors delegate to the three-argument one with defStyleAttr 0.
     */
    public MyRadioButton(Context context) {
        this(context, null, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable left = null, top = null, right = null, bottom = null;

        // getIndexCount and getIndex visit only the attributes actually present in attrs. The
        // cases 0 to 4 are positions in the MyRadioButton styleable array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    // Defaults to 50 px if the size attribute cannot be read. If the attribute is
                    // absent, drawableSize keeps its 50 px field default.
                    drawableSize = array.getDimensionPixelSize(0, 50);
                    break;
                case 1:
                    top = array.getDrawable(attr);
                    break;
                case 2:
                    left = array.getDrawable(attr);
                    break;
                case 3:
                    bottom = array.getDrawable(attr);
                    break;
                case 4:
                    right = array.getDrawable(attr);
                    break;
                default:
                    break;
            }
        }
        // Recycle only after every read, because the TypedArray must not be used once it is
        // returned.
        array.recycle();

        // This goes through the override below, so each drawable is sized to drawableSize rather
        // than its intrinsic size. A side with no attribute stays null.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Each non-null drawable gets bounds (0,0,drawableSize,drawableSize), e.g. (0,0,50,50) by
     * default, whatever its image size. Null sides pass through and show nothing. Calls made after
     * construction use the current drawableSize.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }
        // setCompoundDrawables uses the bounds already on each drawable, which is why setBounds
        // has to come first.
        setCompoundDrawables(left, top, right, bottom);
    }
}
