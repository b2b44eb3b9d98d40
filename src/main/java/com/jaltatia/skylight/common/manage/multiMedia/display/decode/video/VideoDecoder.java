/*
 * Contract for video decoders: decode takes one stream data frame, the listener hears about
 * handled frames, and release stops the decoder.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.video;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public interface VideoDecoder {
    void decode(StreamMediaData streamMediaData);

    void release();

    void setOnDecoderListener(DecoderListener decoderListener);
}
