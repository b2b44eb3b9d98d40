/*
 * Draws a flat horizontal bar whose left part, process percent of the width, is filled in the
 * primary color, or in the tomato color once process reaches 90. The rest of the bar is light
 * blue. setProcess stores the value and requests a redraw.
 */
package com.jaltatia.widget.simpleProcessBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.skylight.R;

public class SimpleProcessBar extends View {

    public SimpleProcessBar(Context context) {
        super(context);
    }

    public SimpleProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleProcessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final int primaryColor = getResources().getColor(R.color.colorPrimary);
    public final int lightBlueColor = getResources().getColor(R.color.light_blue);
    public final int warningColor = getResources().getColor(R.color.tomato);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int process = 0;

    public int getProcess(){
        return process;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (process >= 90) {
            paint.setColor(warningColor);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.FILL);
        }
        // The same split point ends this rectangle and starts the next one. With width 400 and
        // process 45 the split is at 400 * 0.45 = 180, so 0 to 180 is filled and 180 to 400 is
        // light blue.
        canvas.drawRect(0, 0, width * (float) (process / 100.0), height, paint);

        paint.setColor(lightBlueColor);
        canvas.drawRect(width * (float) (process / 100.0), 0, width, height, paint);

    }

    public void setProcess(int process) {
        this.process = process;
        // invalidate schedules onDraw again so the new split is shown.
        invalidate();
    }
}
