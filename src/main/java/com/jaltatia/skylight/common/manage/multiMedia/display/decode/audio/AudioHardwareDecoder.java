/*
 * Decodes ADTS-framed AAC with a MediaCodec and plays the PCM through an AudioPlayer. feed queues
 * frames, and a thread started by the constructor takes them one at a time. When the decoder is
 * unconfigured, the next frame's ADTS header is used to build the codec config, the codec and a
 * new AudioPlayer; every frame then goes through decodeFrame. A decode error tears the codec down
 * and clears configured, so the next frame rebuilds everything. stop ends the loop by clearing
 * running and queuing an empty frame.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.DecoderListener;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioHardwareDecoder implements AudioDecoder, Runnable {
    /**
     * Sample rates indexed by AAC sampling-frequency index; indexes 13 to 15 map to 0.
     */
    public static final int[] SAMPLE_RATES = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};
    public AudioPlayer audioPlayer;
    /**
     * False until setup succeeds, and again after a decode error. The decode thread checks it
     * before each frame.
     */
    public boolean configured = false;
    public DecoderListener decoderListener;
    public final LinkedBlockingQueue<StreamMediaData> dataQueue = new LinkedBlockingQueue();
    public ByteBuffer[] inputBuffers;
    public MediaCodec mediaCodec;
    public ByteBuffer[] outputBuffers;
    public boolean paused = false;
    public boolean running = true;
    /**
     * Flipped on every setup attempt, so retries alternate between the platform's default AAC
     * decoder and the named decoder, starting with the default.
     */
    public boolean useAltCodec = false;

    /**
     * The decode thread starts at construction and runs until stop.
     */
    public AudioHardwareDecoder() {
        new Thread(this).start();
    }

    /**
     * Frames of 7 bytes or fewer are dropped. A frame starting with FF F1 has its 7-byte header
     * removed; any other frame is passed to the codec unchanged.
     */
    public final void decodeFrame(StreamMediaData streamMediaData) {
        byte[] rawData = streamMediaData.rawData;
        if (rawData.length <= 7) {
            return;
        }
        byte[] frame;
        // strip the ADTS header
        if (rawData[0] == (byte) -1 && rawData[1] == (byte) -15) {
            byte[] payload = new byte[(rawData.length - 7)];
            System.arraycopy(rawData, 7, payload, 0, payload.length);
            frame = payload;
        } else {
            frame = rawData;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            // Waits up to 50 microseconds for an input buffer. If none is free, the frame is
            // dropped.
            int dequeueInputBuffer = this.mediaCodec.dequeueInputBuffer(50);
            if (dequeueInputBuffer >= 0) {
                ByteBuffer byteBuffer = this.inputBuffers[dequeueInputBuffer];
                byteBuffer.clear();
                byteBuffer.put(frame);
                this.mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, frame.length, System.nanoTime(), 0);
            }
            // At most one output buffer is drained per input frame, without waiting. Other
            // negative codes, such as try-again or format change, are ignored, and the decoded PCM
            // is picked up on a later frame.
            dequeueInputBuffer = this.mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            // The array is refreshed and nothing is drained this time.
            if (dequeueInputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                this.outputBuffers = this.mediaCodec.getOutputBuffers();
                return;
            }
            if (dequeueInputBuffer >= 0) {
                ByteBuffer outputBuffer = this.outputBuffers[dequeueInputBuffer];
                byte[] pcm = new byte[bufferInfo.size];
                outputBuffer.get(pcm);
                outputBuffer.clear();
                this.mediaCodec.releaseOutputBuffer(dequeueInputBuffer, false);
                this.audioPlayer.write(pcm);
            }
        } catch (Exception e) {
            // After a failure the codec is released and configured is cleared, so run rebuilds it
            // on the next frame with the other codec choice.
            if (this.mediaCodec != null) {
                try {
                    this.mediaCodec.stop();
                    this.mediaCodec.release();
                    this.mediaCodec = null;
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            this.configured = false;
        }
    }

    @Override
    public final void feed(StreamMediaData streamMediaData) {
        if (this.paused) {
            return;
        }
        if (this.running) {
            this.dataQueue.offer(streamMediaData);
        }
    }

    @Override
    public final void pause() {
        // Queued frames are discarded and the track is flushed, so resume starts with new audio
        // rather than stale buffered samples.
        this.paused = true;
        if (this.dataQueue != null) {
            this.dataQueue.clear();
        }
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
    public final void run() {
        while (this.running) {
            StreamMediaData streamMediaData = null;
            try {
                streamMediaData = this.dataQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!this.paused && streamMediaData != null) {
                byte[] rawData = streamMediaData.rawData;
                // A null or empty frame, such as the one queued by stop, ends the thread.
                if (rawData == null || rawData.length == 0) {
                    break;
                } else if (!this.configured) {
                    this.useAltCodec ^= true;
                    // build the AAC codec config from the ADTS header
                    int header = rawData[2] & 255;
                    int sampleRateIndex = (header >>> 2) & 15;
                    int channelConfig = ((rawData[3] & 255) >>> 6) | ((header & 1) << 2);
                    byte[] codecConfig = new byte[]{(byte) ((((header >>> 6) + 1) << 3) | (sampleRateIndex >>> 1)), (byte) ((channelConfig << 3) | (sampleRateIndex << 7))};
                    // Any channel count other than 1 or 2 falls back to a mono output mask, while
                    // the codec is still told the raw count.
                    int channelMask = channelConfig == 1 ? AudioFormat.CHANNEL_OUT_MONO : channelConfig == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                    MediaFormat mediaFormat = new MediaFormat();
                    mediaFormat.setString("mime", "audio/mp4a-latm");
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(codecConfig));
                    mediaFormat.setInteger("sample-rate", SAMPLE_RATES[sampleRateIndex]);
                    mediaFormat.setInteger("channel-count", channelConfig);
                    try {
                        if (this.useAltCodec) {
                            this.mediaCodec = MediaCodec.createDecoderByType("audio/mp4a-latm");
                        } else {
                            this.mediaCodec = MediaCodec.createByCodecName("OMX.google.aac.decoder");
                        }
                        this.mediaCodec.configure(mediaFormat, null, null, 0);
                        this.mediaCodec.start();
                        this.inputBuffers = this.mediaCodec.getInputBuffers();
                        this.outputBuffers = this.mediaCodec.getOutputBuffers();
                        // The previous track is released before a new player replaces it. The new
                        // player starts at rate 1.0, so a rate set earlier is not carried over.
                        AudioPlayer oldPlayer = this.audioPlayer;
                        if (oldPlayer != null && oldPlayer.track != null) {
                            oldPlayer.track.release();
                            oldPlayer.track = null;
                        }
                        this.audioPlayer = new AudioPlayer(sampleRateIndex, channelMask, AudioFormat.ENCODING_PCM_16BIT);
                        this.audioPlayer.track.play();
                        this.configured = true;
                    } catch (Exception e) {
                        // If setup throws, configured stays false and decodeFrame still runs for
                        // this frame. The following frame attempts setup again with useAltCodec
                        // flipped.
                        e.printStackTrace();
                    }
                    decodeFrame(streamMediaData);
                } else {
                    decodeFrame(streamMediaData);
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
        this.running = false;
        if (this.dataQueue != null) {
            // an empty frame wakes the decode thread so it can exit
            this.dataQueue.offer(new StreamMediaData());
        }
        if (this.mediaCodec != null) {
            try {
                this.mediaCodec.stop();
                this.mediaCodec.release();
                this.mediaCodec = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
