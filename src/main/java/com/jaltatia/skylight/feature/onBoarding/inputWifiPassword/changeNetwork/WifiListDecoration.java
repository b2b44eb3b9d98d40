/*
 * Draws a thin divider under each visible row of the network list. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDraw paints a rectangle of that height into the
 * gap. The rectangle is inset 20 dp from the left padding and 15 dp from the right. The context,
 * paint and height fields must be set before the list is drawn.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.common.utils.SystemTools;

public class WifiListDecoration extends RecyclerView.ItemDecoration {
    public int dividerHeight;
    public Context context;
    public Paint dividerPaint;


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft() + SystemTools.dpToPx(context, 20);
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - SystemTools.dpToPx(context, 15);
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin, matching the space reserved by
            // getItemOffsets.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (c != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, dividerHeight);
    }

}
