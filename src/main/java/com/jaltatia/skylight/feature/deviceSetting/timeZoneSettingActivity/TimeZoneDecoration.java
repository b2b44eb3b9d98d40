/*
 * Draws a thin divider under each visible list row and reserves dividerHeight pixels below every
 * item for it. All three fields must be set before the list draws: context for the dp conversion,
 * paint for the colour, and dividerHeight for both the offset and the drawn thickness.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.common.utils.SystemTools;

/**
 * 时区列表自定义列间距
 */
public class TimeZoneDecoration extends RecyclerView.ItemDecoration {

    public Paint paint;
    public int dividerHeight;
    public Context context;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The line starts 20dp inside the left padding and stops 15dp inside the right padding.
        int startX = parent.getPaddingLeft() + SystemTools.dpToPx(context,20f);
        int endX = parent.getMeasuredWidth() - parent.getPaddingRight() - SystemTools.dpToPx(context,15f);
        int itemCounts = parent.getChildCount();
        for (int i =0 ;i<itemCounts;i++){
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Starts at the row's bottom plus its margin, inside the gap that getItemOffsets
            // reserves.
            int startY = view.getBottom() + params.bottomMargin;
            int endY = startY + dividerHeight;
            if(c != null){
                c.drawRect(startX,startY,endX,endY,paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only a bottom offset is set, exactly as tall as the rectangle onDraw paints.
        outRect.set(0,0,0,dividerHeight);
    }
}
