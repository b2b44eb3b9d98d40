/*
 * Draws separators between RecyclerView items. getItemOffsets reserves a strip of dividerHeight
 * pixels after every child, and onDraw paints into that same strip with divider, paint or both,
 * whichever is non-null. The public fields hold all the configuration and are read on each pass,
 * so they should be set before the list lays out. Orientation 1 places the strips vertically on
 * each child's right; any other value places them horizontally below each child.
 */
package com.jaltatia.widget.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration{
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Paint paint;
    public Drawable divider;
    public int dividerHeight;
    public int orientation;

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerHeight pixels after every child, including the last: to the right for
        // orientation 1, otherwise below.
        if (orientation == 1) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The fields are copied into locals once per draw. If both divider and paint are set, the
        // drawable is drawn first and the paint rectangle goes over it.
        int orientation = this.orientation;
        Paint paint = this.paint;
        Drawable divider = this.divider;
        int dividerHeight = this.dividerHeight;
        int left;
        int right;
        int top;
        int bottom;
        // orientation 1 draws the divider on the right of each child, otherwise below it
        if (orientation == 1) {
            int parentTop = parent.getPaddingTop();
            int parentBottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view =  parent.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Each strip starts past the child's right margin and spans the parent's padded
                // height, so dividerHeight acts as the strip's width here.
                left = view.getRight() + params.rightMargin;
                int dividerRight = left + dividerHeight;
                if (divider != null) {
                    divider.setBounds(left, parentTop, dividerRight, parentBottom);
                    divider.draw(c);
                }

                if (paint != null) {
                    c.drawRect(left, parentTop, dividerRight, parentBottom, paint);
                }
            }
        } else {
            left = parent.getPaddingLeft();
            right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                // Example: a child with bottom 200, bottomMargin 8 and dividerHeight 2 gets a
                // strip from y 208 to 210, running from the left padding to the width minus the
                // right padding.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerHeight;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}
