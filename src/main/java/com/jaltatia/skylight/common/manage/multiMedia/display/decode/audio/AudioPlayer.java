/*
 * Wraps a streaming AudioTrack sized to its minimum buffer and writes PCM to it, emulating faster
 * playback by skipping whole buffers.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
    /**
     * Same index table as the hardware decoder. The constructor takes an index, so indexes 13 to
     * 15 would request 0 Hz.
     */
    public static final int[] SAMPLE_RATES = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};
    public int dropCounter = 0;
    public boolean paused = false;
    public float playRate = 1.0f;
    public AudioTrack track;

    public AudioPlayer(int sampleRateIndex, int channelConfig, int audioFormat) {
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATES[sampleRateIndex], channelConfig, audioFormat, AudioTrack.getMinBufferSize(SAMPLE_RATES[sampleRateIndex], channelConfig, audioFormat), AudioTrack.MODE_STREAM);
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    /**
     * Nothing is written while paused. At exactly 1.5, two buffers are written and then one is
     * dropped; at 2.0, writes and drops alternate; any other rate writes every buffer.
     */
    public final void write(byte[] pcm) {
        if (!this.paused) {
            // faster playback is emulated by dropping buffers
            if (this.playRate == 1.5f) {
                if (this.dropCounter >= 2) {
                    this.dropCounter = 0;
                    return;
                }
                this.dropCounter++;
            } else if (this.playRate == 2.0f) {
                if (this.dropCounter >= 1) {
                    this.dropCounter = 0;
                    return;
                }
                this.dropCounter++;
            }
            this.track.write(pcm, 0, pcm.length);
        }
    }
}
