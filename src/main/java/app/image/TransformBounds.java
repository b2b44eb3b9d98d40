/*
 * Immutable holder pairing a source and target rectangle with horizontal and vertical scale
 * factors; the RectF references are stored as passed.
 */
package app.image;

import android.graphics.RectF;

public final class TransformBounds {
    public final RectF sourceRect;
    public final RectF targetRect;
    public final float scaleX;
    public final float scaleY;

    public TransformBounds(RectF sourceRect, RectF targetRect, float scaleX, float scaleY) {
        this.sourceRect = sourceRect;
        this.targetRect = targetRect;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
