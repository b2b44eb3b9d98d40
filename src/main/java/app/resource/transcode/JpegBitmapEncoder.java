/*
 * Compresses a Bitmap resource into JPEG bytes at quality 100 and wraps them in a BytesResource.
 */
package app.resource.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import bytes.BytesResource;
import engine.Resource;
import options.Options;

public final class JpegBitmapEncoder implements ResourceEncoder {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public JpegBitmapEncoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public final Resource encode(Resource resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(this.format, this.quality, byteArrayOutputStream);
        // The input resource is recycled as soon as its bytes are captured. Callers must not use
        // it after encode returns.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
