/*
 * Immutable value object carrying everything one bitmap encode needs: target size, compression
 * format and quality, output path, cache key and a SizeKey, each assigned once in the constructor.
 */
package app.image;

import android.graphics.Bitmap;

public final class EncodeRequest {

    public final int height;

    public final int width;

    public final Bitmap.CompressFormat format;

    public final int quality;

    public final String filePath;

    public final String cacheKey;

    public final SizeKey options;

    /**
     * Takes width before height, the reverse of the field declaration order.
     */
    public EncodeRequest(final int width, final int height, final Bitmap.CompressFormat format, final int quality, final String filePath, String cacheKey, SizeKey options) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.filePath = filePath;
        this.cacheKey = cacheKey;
        this.options = options;
    }
}
