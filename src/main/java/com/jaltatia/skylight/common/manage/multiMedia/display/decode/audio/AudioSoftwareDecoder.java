/*
 * Plays incoming frames directly as 8-bit mono PCM at 8000 Hz with no decoding, writing on the
 * caller's thread inside feed. The AudioPlayer is created lazily on the first non-empty frame.
 * pause, resume and stop drive its track the same way the hardware decoder does.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.DecoderListener;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public class AudioSoftwareDecoder implements AudioDecoder {
    public AudioPlayer audioPlayer;
    public boolean configured = false;
    public DecoderListener decoderListener;
    public boolean paused = false;
    public boolean running = true;

    @Override
    public final void feed(StreamMediaData streamMediaData) {
        // Null or empty frames are ignored. Setup is retried on each frame until the track is
        // created, and a frame whose setup fails is dropped. Index 11 in the table is 8000 Hz.
        if (this.running && !this.paused) {
            byte[] rawData = streamMediaData.rawData;
            if (!(rawData == null || rawData.length == 0)) {
                if (!this.configured) {
                    try {
                        this.audioPlayer = new AudioPlayer(11, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
                        this.audioPlayer.track.play();
                        this.configured = true;
                    } catch (Exception unused) {
                        this.configured = false;
                    }
                }
                if (this.configured) {
                    this.audioPlayer.write(rawData);
                }
            }
        }
    }

    @Override
    public final void pause() {
        // Pausing flushes the track, so buffered samples are lost and resume continues with new
        // data.
        this.paused = true;
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.paused = true;
            AudioTrack track = audioPlayer.track;
            if (track != null) {
                try {
                    track.pause();
                    audioPlayer.track.flush();
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override
    public final void resume() {
        this.paused = false;
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.paused = false;
            AudioTrack track = audioPlayer.track;
            if (track != null) {
                try {
                    track.play();
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override
    public void setOnDecoderListener(DecoderListener decoderListener) {
        this.decoderListener = decoderListener;
    }

    @Override
    public void setPlayRate(float playRate) {
        if (this.audioPlayer != null) {
            this.audioPlayer.setPlayRate(playRate);
        }
    }

    @Override
    public final void stop() {
        // Once running is false, feed ignores every frame, and the released track is set to null.
        this.running = false;
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            AudioTrack track = audioPlayer.track;
            if (track != null) {
                try {
                    track.stop();
                    audioPlayer.track.release();
                } catch (Exception unused) {
                }
                audioPlayer.track = null;
            }
        }
    }
}
