/*
 * Receives notice when MP4 encoding ends and when a snapshot bitmap is ready.
 */
package com.jaltatia.skylight.common.manage.multiMedia.encoder;

import android.graphics.Bitmap;

public interface Mp4EncoderCallback {
    void onEncodingFinished();

    void onSnapshotReady(String faceName, String faceId, Bitmap snapshot);
}
