/*
 * Fills a circle as wide as the shorter side of its bounds, centred in them.
 */
package com.jaltatia.widget.loading.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A sprite drawn as a filled circle that fits its bounds.
 */
public abstract class CircleSprite extends Sprite {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void drawSelf(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(color);
        // An opaque colour uses alpha as it is; otherwise the colour's own alpha is scaled, so
        // colour alpha 128 with alpha 128 gives 64.
        paint.setAlpha(color >>> 24 == 0xFF ? alpha : (color >>> 24) * alpha / 255);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
