/*
 * Callback a video decoder invokes with each stream data object it has accepted.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.video;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public interface DecoderListener {
    void onFrameDecoded(StreamMediaData streamMediaData);
}
