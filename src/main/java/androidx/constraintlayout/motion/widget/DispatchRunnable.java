/*
 * Records an encoder's queued H.264 and AAC stream units into an MP4 file when kind is 18, and
 * does nothing for any other kind. A muxer is opened for a file in the memory directory, then
 * units are taken from the encoder's queue until the encoder stops running, and everything before
 * the first H.264 SPS is skipped. The video and audio MediaFormats are built from the first
 * SPS/PPS unit and the first ADTS header. Units that arrive before both formats exist are
 * buffered; once both exist the tracks are added, the muxer is started and the buffer is written
 * out. At the end the muxer is stopped and released, and the encoder's callback is told whether
 * the file was kept or deleted.
 */
package androidx.constraintlayout.motion.widget;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.DecoderUtils;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoProperty;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.H264_AAC_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.MP4Muxer;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.Mp4EncoderCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Runs a deferred action chosen by kind: 18 records an H264_AAC_Mp4Encoder's stream into an MP4
 * file. target and argument are cast to the types that kind expects.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the action in run; only 18 has a case, so any other value makes run return without
     * doing anything.
     */
    public final int kind;
    /**
     * For kind 18 this must be an H264_AAC_Mp4Encoder, or the cast in run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * For kind 18 this is the base file name, without extension, of the MP4 to write.
     */
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 18:
                H264_AAC_Mp4Encoder encoder = (H264_AAC_Mp4Encoder) this.target;
                String fileName = (String) this.argument;
                // The encoder's released flag stays true for the whole recording and is cleared
                // only after the callback has run.
                encoder.released = true;
                encoder.resetFields();
                String memoryDir = FileUtils.getMemoryDir();
                String separator = File.separator;
                // For example, memory directory "/m" and file name "clip" give "/m/clip.mp4".
                String outputPath = memoryDir + separator + fileName + ".mp4";
                MP4Muxer mp4Muxer = new MP4Muxer();
                mp4Muxer.tag = "MP4Muxer";
                mp4Muxer.videoTrackIndex = -1;
                mp4Muxer.audioTrackIndex = -1;
                try {
                    // Format 0 is MediaMuxer's MPEG-4 output. If the constructor throws, the
                    // assignment is skipped, and the loop below runs only while mediaMuxer is
                    // non-null.
                    mp4Muxer.mediaMuxer = new MediaMuxer(outputPath, 0);
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
                encoder.muxer = mp4Muxer;
                // Nothing is muxed until the first SPS NAL unit has arrived.
                boolean foundSps = false;
                // Each pass blocks in take until a unit is queued. The loop ends only when running
                // is false at the start of a pass, so a pass blocked in take finishes only after
                // one more unit arrives.
                while (encoder.running && mp4Muxer.mediaMuxer != null) {
                    StreamMediaData streamMediaData = null;
                    try {
                        // An interrupt leaves streamMediaData null, so that pass is skipped and
                        // the loop tests its condition again.
                        streamMediaData = (StreamMediaData) encoder.dataQueue.take();
                    } catch (InterruptedException e6) {
                        e6.printStackTrace();
                    }
                    if (streamMediaData != null) {
                        byte[] rawData = streamMediaData.rawData;
                        if (rawData != null && rawData.length != 0) {
                            MediaDataFormat dataFormat = streamMediaData.streamDataType;
                            // An SPS is a unit that starts with the 4-byte start code 00 00 00 01
                            // and whose next byte has NAL type 7 in its low five bits. For
                            // example, 0x67 & 31 = 7. Audio units never set the flag.
                            if (!foundSps && MediaDataFormat.VIDEO_H264 == dataFormat && rawData.length >= 5 && rawData[0] == 0 && rawData[1] == 0 && rawData[2] == 0 && rawData[3] == 1 && (rawData[4] & 31) == 7) {
                                foundSps = true;
                            }
                            if (foundSps) {
                                if (MediaDataFormat.VIDEO_H264 == dataFormat) {
                                    int length = rawData.length;
                                    // The video format is built only once. Later SPS units are
                                    // still written as samples but do not replace it.
                                    if (encoder.videoFormat == null && length >= 4 && rawData[0] == 0 && rawData[1] == 0 && rawData[2] == 0 && rawData[3] == 1 && (rawData[4] & 31) == 7) {
                                        // Look for the PPS start code that follows the SPS.
                                        int spsLength = 5;
                                        int ppsOffset;
                                        while (true) {
                                            if (spsLength >= rawData.length - 4) {
                                                spsLength = 0;
                                                // With no PPS found, mediaFormat stays null, so
                                                // videoFormat stays null and the next SPS unit tries
                                                // again.
                                                ppsOffset = -1;
                                                break;
                                            } else if (rawData[spsLength] == 0 && rawData[spsLength + 1] == 0 && rawData[spsLength + 2] == 0 && rawData[spsLength + 3] == 1 && (rawData[spsLength + 4] & 31) == 8) {
                                                ppsOffset = spsLength;
                                                break;
                                            } else {
                                                spsLength++;
                                            }
                                        }
                                        MediaFormat mediaFormat = null;
                                        if (ppsOffset != -1) {
                                            byte[] sps = new byte[spsLength];
                                            // The SPS and PPS keep their start codes in csd-0 and
                                            // csd-1. For example, with a PPS start code at index
                                            // 15, the SPS is bytes 0 to 14.
                                            System.arraycopy(rawData, 0, sps, 0, spsLength);
                                            // The PPS runs up to the next 4-byte start code, or to
                                            // the end of the unit.
                                            int ppsEnd = ppsOffset + 4;
                                            while (ppsEnd < rawData.length - 3 && !(rawData[ppsEnd] == 0 && rawData[ppsEnd + 1] == 0 && rawData[ppsEnd + 2] == 0 && rawData[ppsEnd + 3] == 1)) {
                                                ppsEnd++;
                                            }
                                            if (ppsEnd >= rawData.length - 3) {
                                                // With no later start code the PPS takes the rest of
                                                // the unit. For example, in a 30-byte unit with the
                                                // PPS at 15, the PPS is 15 bytes long.
                                                ppsEnd = rawData.length;
                                            }
                                            byte[] pps = new byte[ppsEnd - ppsOffset];
                                            System.arraycopy(rawData, ppsOffset, pps, 0, pps.length);
                                            VideoProperty videoProperty = new VideoProperty();
                                            // Width and height come from parsing the SPS into
                                            // videoProperty.
                                            new DecoderUtils().parseSps(sps, videoProperty);
                                            int width = videoProperty.getWidth();
                                            int height = videoProperty.getHeight();
                                            mediaFormat = new MediaFormat();
                                            mediaFormat.setString("mime", "video/avc");
                                            mediaFormat.setInteger("width", width);
                                            mediaFormat.setInteger("height", height);
                                            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                                            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                                        }
                                        encoder.videoFormat = mediaFormat;
                                    }
                                    if (encoder.started) {
                                        // Once the muxer has started, each unit is written at
                                        // once, stamped with the current monotonic time in
                                        // microseconds.
                                        encoder.writeSample(rawData, true, System.nanoTime() / 1000);
                                    } else if (encoder.videoFormat == null || encoder.audioFormat == null) {
                                        // A clone is kept with the time it arrived, so the unit
                                        // can be written later with its original timestamp.
                                        StreamMediaData clone = streamMediaData.clone();
                                        clone.ptsUs = System.nanoTime() / 1000;
                                        encoder.nalUnits.add(clone);
                                    } else {
                                        // Both formats exist now, so this is the only time tracks
                                        // are added. MediaMuxer must have every track before start
                                        // is called.
                                        MP4Muxer videoMuxer = encoder.muxer;
                                        MediaFormat trackVideoFormat = encoder.videoFormat;
                                        if (videoMuxer.videoTrackIndex != -1) {
                                            // This would throw only if tracks had already been
                                            // added, which the started flag otherwise prevents.
                                            throw new RuntimeException("already add video tracks");
                                        }
                                        videoMuxer.videoTrackIndex = videoMuxer.mediaMuxer.addTrack(trackVideoFormat);
                                        MP4Muxer audioMuxer = encoder.muxer;
                                        MediaFormat trackAudioFormat = encoder.audioFormat;
                                        if (audioMuxer.audioTrackIndex != -1) {
                                            throw new RuntimeException("already add audio tracks");
                                        }
                                        audioMuxer.audioTrackIndex = audioMuxer.mediaMuxer.addTrack(trackAudioFormat);
                                        encoder.muxer.mediaMuxer.start();
                                        encoder.started = true;
                                        // Buffered units are written in arrival order, and the
                                        // stream type of each unit picks the video or audio track.
                                        for (StreamMediaData pendingData : (ArrayList<StreamMediaData>) encoder.nalUnits) {
                                            encoder.writeSample(pendingData.rawData, MediaDataFormat.VIDEO_H264 == pendingData.streamDataType, pendingData.ptsUs);
                                        }
                                        // This unit was the one that completed the formats but is
                                        // not added to the buffer, so clearing drops nothing that
                                        // was queued.
                                        encoder.nalUnits.clear();
                                    }
                                } else if (MediaDataFormat.AUDIO_AAC == dataFormat) {
                                    int audioLength = rawData.length;
                                    // Builds the AAC codec config from the ADTS header.
                                    if (encoder.audioFormat == null && audioLength >= 4 && (rawData[0] & 255) == 255 && (rawData[1] & 255) == 241) {
                                        int samplingIndex = ((rawData[2] & 255) >>> 2) & 15;
                                        int channelCount = ((rawData[2] & 1) << 2) | ((rawData[3] & 255) >>> 6);
                                        // Two bytes are packed in AudioSpecificConfig layout: the
                                        // object type (profile + 1) in 5 bits, the sampling index
                                        // in 4 bits and the channel count in 4 bits. For example,
                                        // byte 2 = 0x50 and byte 3 = 0x80 give profile 1, index 4
                                        // and 2 channels, so the bytes are 0x12 and 0x10.
                                        int configByte0 = (((((rawData[2] & 255) >>> 6) + 1) << 3) | (samplingIndex >>> 1)) & 255;
                                        int configByte1 = ((samplingIndex << 7) | (channelCount << 3)) & 255;
                                        ByteBuffer wrap = ByteBuffer.wrap(new byte[]{(byte) configByte0, (byte) configByte1});
                                        // The sampling index comes from 4 bits, so it is 0 to 15,
                                        // and it selects the sample rate from the encoder's table.
                                        int sampleRate = H264_AAC_Mp4Encoder.SAMPLE_RATES[samplingIndex];
                                        MediaFormat audioMediaFormat = new MediaFormat();
                                        audioMediaFormat.setString("mime", "audio/mp4a-latm");
                                        audioMediaFormat.setByteBuffer("csd-0", wrap);
                                        audioMediaFormat.setInteger("sample-rate", sampleRate);
                                        audioMediaFormat.setInteger("channel-count", channelCount);
                                        encoder.audioFormat = audioMediaFormat;
                                    }
                                    if (encoder.started) {
                                        // Audio samples are written with the video flag false.
                                        encoder.writeSample(rawData, false, System.nanoTime() / 1000);
                                    } else if (encoder.videoFormat == null || encoder.audioFormat == null) {
                                        StreamMediaData audioClone = streamMediaData.clone();
                                        audioClone.ptsUs = System.nanoTime() / 1000;
                                        encoder.nalUnits.add(audioClone);
                                    } else {
                                        // This startup sequence matches the video branch, so
                                        // whichever stream completes the second format starts the
                                        // muxer.
                                        MP4Muxer videoMuxer = encoder.muxer;
                                        MediaFormat trackVideoFormat = encoder.videoFormat;
                                        if (videoMuxer.videoTrackIndex != -1) {
                                            throw new RuntimeException("already add video tracks");
                                        }
                                        videoMuxer.videoTrackIndex = videoMuxer.mediaMuxer.addTrack(trackVideoFormat);
                                        MP4Muxer audioMuxer = encoder.muxer;
                                        MediaFormat trackAudioFormat = encoder.audioFormat;
                                        if (audioMuxer.audioTrackIndex != -1) {
                                            throw new RuntimeException("already add audio tracks");
                                        }
                                        audioMuxer.audioTrackIndex = audioMuxer.mediaMuxer.addTrack(trackAudioFormat);
                                        encoder.muxer.mediaMuxer.start();
                                        encoder.started = true;
                                        for (StreamMediaData pendingData : (ArrayList<StreamMediaData>) encoder.nalUnits) {
                                            encoder.writeSample(pendingData.rawData, MediaDataFormat.VIDEO_H264 == pendingData.streamDataType, pendingData.ptsUs);
                                        }
                                        encoder.nalUnits.clear();
                                    }
                                }
                            }
                        }
                    }
                }
                // This value is read before the second resetFields call and decides below whether
                // the file is kept.
                long durationMs = encoder.baseTimestamp / 1000;
                MP4Muxer finishedMuxer = encoder.muxer;
                // Locking the muxer orders the stop and release after any other code that holds
                // the same MP4Muxer lock.
                synchronized (finishedMuxer) {
                    // The muxer is stopped only if at least one track index was set. It is
                    // released whenever it exists, even if stop throws.
                    if (finishedMuxer.mediaMuxer != null && (finishedMuxer.videoTrackIndex != -1 || finishedMuxer.audioTrackIndex != -1)) {
                        Log.i(finishedMuxer.tag, "muxer is started. now it will be stoped.");
                        try {
                            // If stop throws IllegalStateException, it is printed and release
                            // still runs.
                            finishedMuxer.mediaMuxer.stop();
                        } catch (IllegalStateException e7) {
                            e7.printStackTrace();
                        }
                    }
                    if (finishedMuxer.mediaMuxer != null) {
                        finishedMuxer.mediaMuxer.release();
                    }
                }
                encoder.resetFields();
                // When the value is under 2000, the file is deleted and only onEncodingFinished is
                // reported. Otherwise onSnapshotReady receives the name and path.
                if (durationMs < 2000) {
                    FileUtils.deleteFile(outputPath);
                    Mp4EncoderCallback mp4EncoderCallback = encoder.callback;
                    if (mp4EncoderCallback != null) {
                        mp4EncoderCallback.onEncodingFinished();
                    }
                } else {
                    Mp4EncoderCallback finishedCallback = encoder.callback;
                    if (finishedCallback != null) {
                        finishedCallback.onSnapshotReady(fileName, outputPath, null);
                    }
                }
                // The released flag is cleared only after the callback returns, so callback code
                // still sees it as true.
                encoder.released = false;
                return;
        }
    }
}
