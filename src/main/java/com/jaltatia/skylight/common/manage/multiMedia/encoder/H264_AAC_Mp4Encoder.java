/*
 * Buffers H.264 and AAC stream data and writes samples into an MP4 through MP4Muxer. feed places
 * incoming StreamMediaData on dataQueue, start submits a DispatchRunnable built from this encoder
 * and the output path to a single-thread executor, and stop clears running and queues an empty
 * item. writeSample splits video samples into NAL units with 4-byte start codes, or strips the
 * ADTS header from audio. It then stamps each sample with a time relative to the first sample and
 * writes it to the muxer's video or audio track under the muxer's lock.
 */
package com.jaltatia.skylight.common.manage.multiMedia.encoder;

import app.device.avatar.NamedThreadFactory;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class H264_AAC_Mp4Encoder extends AbstractMp4Encoder {
    /**
     * Sample rates in Hz in the order of the AAC sampling-frequency index; indexes 13 to 15 hold
     * zero.
     */
    public static final int[] SAMPLE_RATES = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};

    public final ExecutorService encoderExecutor;
    public Mp4EncoderCallback callback;
    /**
     * Gates feed; the constructor and reset set it true.
     */
    public boolean encoding;
    /**
     * Time in microseconds of the first written sample; presentation times are measured from it,
     * and zero or less means not yet set.
     */
    public long baseTimestamp;
    public MediaFormat videoFormat, audioFormat;
    public final LinkedBlockingQueue<StreamMediaData> dataQueue;
    public final MediaCodec.BufferInfo bufferInfo;
    public MP4Muxer muxer;
    /**
     * Direct buffer reused for every sample sent to the muxer and replaced when a sample is
     * larger; it starts at 128 KiB.
     */
    public ByteBuffer buffer;

    /** Frames that came before both formats were known, written once the muxer starts. */
    public final ArrayList<StreamMediaData> nalUnits;
    public final NalUnitReader nalReader;

    public boolean started;


    public H264_AAC_Mp4Encoder() {
        encoding = true;
        released = false;
        running = false;
        dataQueue = new LinkedBlockingQueue<>();
        bufferInfo = new MediaCodec.BufferInfo();
        buffer = ByteBuffer.allocateDirect(128 * 1024);
        nalUnits = new ArrayList<>();
        nalReader = new NalUnitReader();
        // Must follow the nalUnits assignment, since resetFields clears that list.
        resetFields();

        encoderExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(27));
    }

    @Override
    public final void reset() {
        encoding = true;

        if (dataQueue != null) {
            dataQueue.clear();
        }

        if (buffer != null) {
            buffer = null;
        }

        nalUnits.clear();
    }

    @Override
    public final void feed(StreamMediaData data) {
        if (!encoding) {
            return;
        }

        if (!running) {
            // While not recording, each SPS (start code 00 00 00 01, then NAL type 7) empties the
            // queue, so recording begins at the latest SPS; rawData needs at least five bytes
            // here.
            if (data.rawData[0] == 0x00 && data.rawData[1] == 0x00 && data.rawData[2] == 0x00 && data.rawData[3] == 0x01 && (data.rawData[4] & 0x1F) == 7) {
                dataQueue.clear();
            }
        }
        dataQueue.offer(data);
    }

    @Override
    public final void start(int snapShotType, int snapShotCount, String path) {
        if (released) {
            return;
        }
        // Set before submitting so feed stops trimming the queue at SPS frames once recording
        // begins.
        running = true;
        DispatchRunnable task = new DispatchRunnable(18, this, path);
        encoderExecutor.submit(task);
    }

    @Override
    public final void stop() {
        running = false;
        // The empty item wakes any thread blocked taking from dataQueue after running is cleared.
        dataQueue.offer(new StreamMediaData());
    }

    @Override
    public void setMp4EncoderCallback(Mp4EncoderCallback mp4EncoderCallback) {
        callback = mp4EncoderCallback;
    }

    public final void writeSample(byte[] sample, boolean video, long timeStampUs) {
        if (sample == null) {
            return;
        }
        int sampleSize = sample.length;

        // 视频流
        if (video) {
            // Split the sample into NAL units at the start codes
            ArrayList<byte[]> nalUnits = new ArrayList<>();
            // With fewer than five bytes no unit is extracted and nothing is written.
            if (sampleSize >= 5) {
                int searchStart;
                // A sample opening with a 3-byte start code is scanned from index 4, otherwise
                // from index 5, past the first code and NAL header.
                if (sample[0] == 0 && sample[1] == 0 && sample[2] == 1) {
                    searchStart = 4;
                } else {
                    searchStart = 5;
                }
                int lastStart = 0;
                int unitStart = 0;
                // Each start code found ends the unit begun at unitStart, and pos jumps past the
                // code and header. Example: 30 bytes with 4-byte codes at 0 and 10 yield bytes
                // 0..9 when pos reaches 10, then pos moves to 16; no further code follows, so
                // bytes 10..29 are added as the tail below.
                for (int pos = searchStart; pos < sampleSize - 4; pos++) {
                    byte current = sample[pos];
                    int next;
                    if (current == 0 && sample[pos + 1] == 0 && sample[pos + 2] == 0 && sample[pos + 3] == 1) {
                        int unitLength = pos - unitStart;
                        byte[] unit = new byte[unitLength];
                        System.arraycopy(sample, unitStart, unit, 0, unitLength);
                        nalUnits.add(unit);
                        next = pos + 5;
                    } else {
                        if (current != 0 || sample[pos + 1] != 0 || sample[pos + 2] != 1) {
                            continue;
                        }
                        int unitLength = pos - unitStart;
                        byte[] unit = new byte[unitLength];
                        System.arraycopy(sample, unitStart, unit, 0, unitLength);
                        nalUnits.add(unit);
                        next = pos + 4;
                    }
                    unitStart = pos;
                    pos = next;
                    lastStart = unitStart;
                }
                // With no inner start code lastStart stays 0 and the whole sample becomes one
                // unit, kept only if longer than searchStart.
                int tailLength = sampleSize - lastStart;
                if (tailLength > searchStart) {
                    byte[] unit = new byte[tailLength];
                    System.arraycopy(sample, lastStart, unit, 0, tailLength);
                    nalUnits.add(unit);
                }
                // Turn 3-byte start codes into 4-byte ones
                ArrayList<byte[]> normalizedUnits = new ArrayList<>();
                for (byte[] unit : nalUnits) {
                    // Prefixing a zero gives each such unit a 4-byte start code, so its NAL header
                    // sits at index 4 in the loop below.
                    if (unit[0] == 0 && unit[1] == 0 && unit[2] == 1) {
                        byte[] padded = new byte[unit.length + 1];
                        padded[0] = 0;
                        System.arraycopy(unit, 0, padded, 1, unit.length);
                        normalizedUnits.add(padded);
                        continue;
                    }
                    normalizedUnits.add(unit);
                }
                nalUnits = normalizedUnits;
            }

            for (byte[] nalUnit : nalUnits) {
                MediaCodec.BufferInfo info = bufferInfo;
                info.offset = 0;
                info.size = nalUnit.length;

                // The low five bits are the NAL type: 5 (IDR slice) is marked a key frame, and 7
                // and 8 (SPS, PPS) are marked codec config.
                byte nalUnitType = nalUnit[4];
                if ((nalUnitType & 0x1F) == 5) {
                    info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                } else if (((nalUnitType & 0x1F) == 7) || ((nalUnitType & 0x1F) == 8)) {
                    info.flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
                } else if (((nalUnitType & 0x1F) == 6) || ((nalUnitType & 0x1F) == 9)) {
                    info.flags = -1;
                } else {
                    info.flags = 0;
                }

                // reset sets buffer to null, so the first sample after it allocates a buffer of
                // exactly its size.
                if (buffer == null || nalUnit.length > buffer.capacity()) {
                    buffer = ByteBuffer.allocateDirect(nalUnit.length);
                }
                buffer.clear();
                buffer.put(nalUnit);
                // The first sample of either kind fixes the base, so video and audio share one
                // time origin; for example, a first stamp of 5,000,000 makes a later 5,040,000
                // write at 40,000.
                if (baseTimestamp <= 0) {
                    baseTimestamp = timeStampUs;
                }
                info.presentationTimeUs = timeStampUs - baseTimestamp;
                // A time before the base ends the whole call, dropping this unit and any remaining
                // units of the sample.
                if (info.presentationTimeUs < 0) {
                    return;
                }

                MP4Muxer currentMuxer = muxer;
                // Locking the muxer keeps the track index check and the write together; an index
                // of -1 means that track has not been added, so the unit is skipped.
                synchronized (currentMuxer) {
                    int trackIndex = currentMuxer.videoTrackIndex;
                    if (trackIndex == -1) {
                        Log.i(currentMuxer.tag, "pumpStream [video] but muxer is not start.ignore..");
                        continue;
                    }
                    currentMuxer.writeSampleData(buffer, info, trackIndex);
                }
            }
        } else { // 音频流
            // 0xFF 0xF1 is an ADTS sync word with no CRC, so the 7-byte header is skipped through
            // offset and size while the whole sample is still copied.
            if (sampleSize > 7 && sample[0] == (byte) 0xFF && sample[1] == (byte) 0xF1) {
                bufferInfo.size = sampleSize - 7;
                bufferInfo.flags = 0;
                bufferInfo.offset = 7;
            } else {
                bufferInfo.size = sampleSize;
                bufferInfo.flags = 0;
                bufferInfo.offset = 0;
            }

            if (buffer == null || sample.length > buffer.capacity()) {
                buffer = ByteBuffer.allocateDirect(sample.length);
            }
            buffer.clear();
            buffer.put(sample);
            if (baseTimestamp <= 0) {
                baseTimestamp = timeStampUs;
            }
            bufferInfo.presentationTimeUs = timeStampUs - baseTimestamp;
            if (bufferInfo.presentationTimeUs < 0) {
                return;
            }

            MP4Muxer currentMuxer = muxer;
            synchronized (currentMuxer) {
                int trackIndex = currentMuxer.audioTrackIndex;
                if (trackIndex == -1) {
                    Log.i(currentMuxer.tag, "pumpStream [audio] but muxer is not start.ignore..");
                } else {
                    currentMuxer.writeSampleData(buffer, bufferInfo, trackIndex);
                }
            }
        }
    }

    /**
     * Clears per-recording state: the started flag, the time base, both formats and the held
     * frames.
     */
    public final void resetFields() {
        started = false;
        baseTimestamp = 0L;
        videoFormat = null;
        audioFormat = null;
        nalUnits.clear();
    }
}
