/*
 * Draws an anti-aliased red circle outline centred in the view and scaled to its shorter side;
 * since onDraw never calls super, only the ring is painted and no image content.
 */
package com.jaltatia.widget.rotate3dAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private int color = Color.RED;
    private Paint paint;

    public CircleImageView(Context context) {
        super(context);
        initPaint();

    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        int length = width < height ? width : height;

        // Geometry is laid out for a 140-pixel side and cy is used as the radius: a 280x400 view
        // gives scale 2, radius 120 and stroke width 4.
        float scale = length / 140f;
        float cy = 60f * scale;
        float strokeWidth = 2f * scale;

        paint.setColor(color);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(width / 2, height / 2, cy, paint);
    }
}
