/*
 * An ImageView that logs any Exception thrown by the normal ImageView drawing instead of letting
 * it propagate out of onDraw.
 */
package com.jaltatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltatia.tpcamera.utils.log.LogUtil;

public class SafeImageView extends ImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil.log(e);
        }
    }

}
