/*
 * Receiver for decoded frames as bitmaps and for playback progress values.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import android.graphics.Bitmap;

public interface IMP4Callback {
    void onFrameDecoded(Bitmap frame);

    void onProgress(double progress);
}
