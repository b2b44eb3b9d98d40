/*
 * Draws a single circle centred in the view, using the paint and stroke width held by its
 * RippleLayout, so the ring's look is set on the layout.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * One ring of a RippleLayout, drawn with the layout's paint; it starts hidden.
 */
public final class RippleCircleView extends View {
    public final RippleLayout rippleLayout;

    public RippleCircleView(RippleLayout rippleLayout, Context context) {
        super(context);
        this.rippleLayout = rippleLayout;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is taken off so the stroke stays inside the view: a 100x80 view with
        // stroke 4 gets radius 36.
        float radius = Math.min(getWidth(), getHeight()) / 2f - rippleLayout.strokeWidth;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, rippleLayout.paint);
    }
}
