/*
 * Holds the state common to the loading sprites: scale, alpha, colour and a lazily built animator.
 * draw scales the canvas about the bounds' centre and lets the subclass paint through drawSelf.
 * Each animator frame asks the drawable's callback to redraw, so a sprite shows motion only once
 * it has a callback, as the children of a CircleLayoutContainer do.
 */
package com.jaltatia.widget.loading.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * A drawable that animates itself: createAnimation builds the animator, which starts after
 * animationDelay milliseconds and redraws on every frame, scaled about the centre.
 */
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Lets an animator from createAnimation drive scale by property; each set causes a redraw.
     */
    public static final Property<Sprite, Float> SCALE = new Property<Sprite, Float>(Float.class, "scale") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.getScale();
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.setScale(value);
        }
    };

    public float scale = 1;
    public int alpha = 255;
    /**
     * Opaque grey until setColor is called.
     */
    public int color = 0xFF888888;
    public int animationDelay;
    public ValueAnimator animator;

    public abstract ValueAnimator createAnimation();

    public abstract void drawSelf(Canvas canvas);

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int save = canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        // The animator is built once, on the first start; later starts reuse it.
        if (animator == null) {
            animator = createAnimation();
            // A sprite without an animation just stays still.
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            animator.setStartDelay(animationDelay);
        }
        // Skips a second start while the animator runs or waits out its delay.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end, not cancel, so the animated values jump to their final state.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored; a subclass's drawSelf decides how to use it.
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
