package com.jaltatia.tpcamera.business.player;

import android.graphics.Bitmap;

/**
 * A recording's playback: how far it is (0 to 1) and each picture to show.
 */
public interface PlayerListener {
    void onProgress(double percent);

    void onFrameReady(Bitmap frame);
}
