/*
 * Turns a GifDrawable resource into a BytesResource holding the GIF's bytes. It takes a read-only
 * view of the drawable's byte buffer. It then either reuses that buffer's backing array or copies
 * the buffer's contents, from position zero up to the limit, into a new array.
 */
package app.resource.transcode;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import bytes.BytesResource;
import engine.Resource;
import options.Options;
import util.ArraySlice;
import util.ByteBuffers;

public final class GifDrawableEncoder implements ResourceEncoder {
    @Override
    public final Resource encode(Resource resource, Options options) {
        ByteBuffer asReadOnlyBuffer = ((GifDrawable) resource.get()).c.a.a.d.asReadOnlyBuffer();
        int bufferSize = ByteBuffers.bufferSize;
        ArraySlice slice;
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            slice = new ArraySlice(asReadOnlyBuffer.array(), asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit());
        } else {
            slice = null;
        }
        byte[] bytes;
        // Reuse the backing array only when it holds exactly the buffer's content
        if (slice != null && slice.offset == 0 && ((byte[]) slice.data).length == slice.limit) {
            bytes = asReadOnlyBuffer.array();
        } else {
            // Copying through a fresh duplicate with position reset to 0 leaves the source
            // buffer's position untouched. It also reads every byte up to limit, even bytes an
            // earlier reader had already consumed.
            ByteBuffer copy = asReadOnlyBuffer.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(bytes);
        }
        return new BytesResource(bytes);
    }
}
