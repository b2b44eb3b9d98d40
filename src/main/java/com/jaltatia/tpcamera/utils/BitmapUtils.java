/*
 * Blurs by scaling a bitmap down by the radius factor and back up with filtering. One blurBitmap
 * returns a blurred copy of a given picture; the other draws the root's background into a bitmap
 * the size of the target and sets the blurred result as the target's background.
 */
package com.jaltatia.tpcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurred backgrounds: a picture scaled down and up again, so its detail melts.
 */
public class BitmapUtils {
    private static final int DEFAULT_RADIUS = 10;

    public static Bitmap blurBitmap(Context context, Bitmap picture) {
        return blur(picture, DEFAULT_RADIUS);
    }

    private static Bitmap blur(Bitmap picture, int radius) {
        if (picture == null) {
            return null;
        }
        // E.g. 1080x720 with radius 10 becomes 108x72, then 1080x720 again; a larger radius loses
        // more detail. max keeps each side at least 1, since createScaledBitmap rejects a zero
        // size.
        int width = Math.max(1, picture.getWidth() / radius);
        int height = Math.max(1, picture.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(picture, width, height, true);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
    }

    /** Makes the target's background a blur of what the root shows behind it. */
    public static void blurBitmap(Context context, View root, View target) {
        blurBitmap(context, root, target, DEFAULT_RADIUS);
    }

    public static void blurBitmap(Context context, View root, View target, int radius) {
        // Before layout the sizes are 0, and createBitmap would throw for a zero width or height,
        // so nothing happens then.
        if (root.getWidth() <= 0 || root.getHeight() <= 0 || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return;
        }
        Bitmap behind = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(behind);
        // The shift puts the part of the root's drawing under the target at the bitmap's origin.
        canvas.translate(-target.getLeft(), -target.getTop());
        if (root.getBackground() != null) {
            // Only the root's background drawable is drawn, not its child views.
            root.getBackground().draw(canvas);
        }
        target.setBackground(new BitmapDrawable(context.getResources(), blur(behind, radius)));
    }
}
