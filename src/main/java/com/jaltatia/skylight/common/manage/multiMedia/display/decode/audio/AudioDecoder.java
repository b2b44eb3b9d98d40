/*
 * Common contract for audio sinks that take stream frames through feed, with pause, resume,
 * playback-rate and stop controls and an optional decoder listener.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.DecoderListener;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public interface AudioDecoder {
    void feed(StreamMediaData streamMediaData);

    void pause();

    void resume();

    void setOnDecoderListener(DecoderListener decoderListener);

    void setPlayRate(float playRate);

    void stop();
}
