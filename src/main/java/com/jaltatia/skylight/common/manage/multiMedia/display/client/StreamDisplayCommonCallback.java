package com.jaltatia.skylight.common.manage.multiMedia.display.client;

import android.graphics.Bitmap;

/**
 * What a screen showing a camera's stream hears from its StreamDisplayClient, on the main thread.
 */
public interface StreamDisplayCommonCallback {
    /** A recording was saved; frame is its first picture, recordDuration its length in seconds. */
    void onPictureCaptured(Bitmap frame, int recordDuration);

    /** Live play was asked for. */
    void onDisplayStarted();

    /** The network speed in KB/s. */
    void onSpeedChanged(float speed);

    /** The camera's recordings are free: their stream is being opened. */
    void onBufferingChanged();

    /** The stream failed. */
    void onPlayFailed();

    /** A relayed stream reached its watch time limit. */
    void onRelayTimeLimitFailure();

    /** A new preview picture of the device was saved. */
    void refreshPreviewImage(String macAddress);

    /** A snapshot the user asked for. */
    void onFrameCaptured(Bitmap frame);

    /** A recording ended without a file. */
    void onDisplayPaused();

    void onDisplayDestroyed();

    /** The client stopped showing the stream. */
    void onDisplayIdle();

    void onStreamReady();

    /** Recording stopped. */
    void onStreamStopped();

    void onStreamError();

    /** Recording started. */
    void onStreamStarted();

    /** No frame for five seconds. */
    void onLoadingStarted();

    /** Frames are shown. */
    void onLoadingFinished();

    /** Another viewer plays the camera's recordings. */
    void onPlayStateChanged();

    /** Push-to-talk started: the camera's sound is muted meanwhile. */
    void onSolmeRioStart();

    void onSolmeRioStop();
}
