/*
 * One-method callback through which a receiver is handed raw image bytes.
 */
package com.jaltatia.skylight.feature.play.download;

public interface ImageFetcherCallback {
    void onImageDataReceived(byte[] data);
}
