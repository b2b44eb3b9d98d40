/*
 * A Glide transformation that crops bitmaps to a circle; all instances count as one transformation
 * for Glide's memory and disk cache keys.
 */
package com.jaltatia.widget.circleImageView;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops a loaded picture to a circle, for avatars.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * The class name in UTF-8, fed into the disk cache key so that cached circle crops differ from
     * other transformations' results.
     */
    public static final byte[] ID_BYTES = GlideCircleTransform.class.getName().getBytes(Charset.forName("UTF-8"));

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any instance, matching hashCode, since the transform holds no settings.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
