/*
 * A sprite made of the child sprites from createSprites, all given the same bounds at the top of
 * the ring. They are drawn one after another with the canvas turned by an equal step around the
 * centre. Colour, start and stop pass on to every child, and a child's redraw request comes back
 * as this container's own invalidation.
 */
package com.jaltatia.widget.loading.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Lays the sprites of createSprites out on a ring, one step of 360 / count degrees apart, each a
 * sixth of the ring's size, and animates them together.
 */
public abstract class CircleLayoutContainer extends Sprite implements android.graphics.drawable.Drawable.Callback {

    public final Sprite[] sprites;

    public CircleLayoutContainer() {
        // Called from the constructor, before a subclass's own fields are set, so createSprites
        // must not depend on them.
        sprites = createSprites();
        for (Sprite sprite : sprites) {
            sprite.setCallback(this);
        }
    }

    public abstract Sprite[] createSprites();

    @Override
    public ValueAnimator createAnimation() {
        return null;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite sprite : sprites) {
            sprite.setColor(color);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int size = Math.min(bounds.width(), bounds.height());
        // Each child is a circle one sixth of the ring's size, touching its top: for a 120 px
        // square the radius is 10 and the child bounds are 20x20 from the top edge.
        int radius = size / 12;
        int left = bounds.centerX() - radius;
        int top = bounds.centerY() - size / 2;
        for (Sprite sprite : sprites) {
            sprite.setBounds(left, top, left + radius * 2, top + radius * 2);
        }
    }

    @Override
    public void drawSelf(Canvas canvas) {
        Rect bounds = getBounds();
        for (int i = 0; i < sprites.length; i++) {
            int save = canvas.save();
            canvas.rotate(i * 360f / sprites.length, bounds.exactCenterX(), bounds.exactCenterY());
            sprites[i].draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void start() {
        for (Sprite sprite : sprites) {
            sprite.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite sprite : sprites) {
            sprite.stop();
        }
    }

    @Override
    public boolean isRunning() {
        // Judged by the first child only, since start and stop reach all children together.
        return sprites.length > 0 && sprites[0].isRunning();
    }

    @Override
    public void invalidateDrawable(android.graphics.drawable.Drawable who) {
        // A child's frame update becomes a redraw of the whole container.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(android.graphics.drawable.Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(android.graphics.drawable.Drawable who, Runnable what) {
    }
}
