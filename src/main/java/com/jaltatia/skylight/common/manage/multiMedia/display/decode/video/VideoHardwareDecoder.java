/*
 * Feeds H.264 frames to an Android MediaCodec that renders straight onto the view's surface. The
 * codec is built lazily. decode waits for a frame that opens with SPS then PPS, configureCodec
 * splits them into codec-specific data and starts the codec, and queueInput copies each frame into
 * an input buffer. A thread started by the constructor drains output buffers to the surface.
 * decode and that thread's error path share the object's lock, and either can tear the codec down
 * and clear codecReady, so decoding resumes only with the next SPS/PPS frame.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.decode.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.jaltatia.skylight.common.manage.multiMedia.display.decode.DecoderUtils;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.utils.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频硬解码
 */
public class VideoHardwareDecoder implements VideoDecoder, Runnable {

    public MediaCodec codec;
    public MediaFormat format;
    public ByteBuffer[] inputBuffers;
    public volatile boolean codecReady = false;
    /**
     * Cleared by release, which ends both the input retry loop and the output thread; the output
     * thread then releases the codec.
     */
    public volatile boolean running = true;
    /**
     * Flipped after each failed setup, so attempts alternate between the default AVC decoder and
     * one picked by name.
     */
    public boolean useDefaultCodec = true;
    /**
     * A non-positive width or height makes configureCodec take the size from the SPS, and the
     * parsed size then stays in these fields.
     */
    public int width;
    public int height;
    public GLSurfaceViewGPU surfaceView;
    public DecoderListener listener;

    public VideoHardwareDecoder(GLSurfaceViewGPU surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        this.width = width;
        this.height = height;
        // The output thread runs from construction until release, polling only while codecReady is
        // true.
        new Thread(this).start();
    }

    @Override
    public synchronized final void decode(StreamMediaData streamMediaData) {
        byte[] data = streamMediaData.rawData;
        if (null == data || data.length == 0) {
            return;
        }

        if (running) {
            if (!codecReady) {
                try {
                    Log.logDebug("VideoHardwareDecoder", "VideoHardwareDecoder解码器开始初始化。。。");
                    // A false result, such as from a frame not starting with SPS then PPS, drops
                    // the frame without changing the codec choice.
                    codecReady = configureCodec(data);
                } catch (Exception e) {
                    codecReady = false;
                    // Any exception, including one from a frame shorter than five bytes, switches
                    // the codec choice for the next try.
                    useDefaultCodec = !useDefaultCodec;
                    Log.logDebug("VideoHardwareDecoder", "VideoHardwareDecoder解码器初始化异常" + e);
                }
                if (codecReady) {
                    // The configuring frame is queued as well, so the codec also gets the
                    // parameter sets in its input.
                    queueInput(streamMediaData);
                }
            } else {
                queueInput(streamMediaData);
            }
        }

    }

    @Override
    public final void release() {
        // Only signals the stop; the output thread stops and releases the codec once its loop
        // ends.
        running = false;
        listener = null;
        surfaceView = null;
    }

    public final boolean configureCodec(byte[] sps_pps) throws IOException {
        // Requires a four-byte start code at index 0; a three-byte one is rejected.
        if (sps_pps[0] != 0 || sps_pps[1] != 0 || sps_pps[2] != 0 || sps_pps[3] != 1) {
            return false;
        }
        //取type字段
        int offset = 4;
        // The low five bits of the NAL header are its type: header 0x67 gives 0x67 & 0x1F = 7,
        // which is SPS.
        int type = 0x1F & sps_pps[offset];
        if (type != 7) {
            return false;
        }
        offset = -1;
        byte[] spsb = null;
        byte[] ppsb = null;
        // Looks for the next start code whose NAL type is 8 (PPS). Bytes 0..i-1 become csd-0.
        // Bytes from i up to the next start code (or the end) become csd-1. For example, a PPS
        // start code at i=20 gives a 20-byte SPS.
        for (int i = 4; i < sps_pps.length - 4; ++i) {
            if (sps_pps[i] == 0 &&
                    sps_pps[i + 1] == 0 &&
                    sps_pps[i + 2] == 0 &&
                    sps_pps[i + 3] == 0x01 &&
                    (0x1f & sps_pps[i + 4]) == 0x08) {
                spsb = new byte[i];
                System.arraycopy(sps_pps, 0, spsb, 0, spsb.length);

                // csd-1 ends at the next start code: a PPS at 20 with the next code at 28 gives 8
                // bytes, and any later data stays out of the csd.
                ppsb = new byte[nextStartCode(sps_pps, i + 4) - i];
                System.arraycopy(sps_pps, i, ppsb, 0, ppsb.length);
                offset = i;
                break;
            }
        }

        if (offset == -1) {
            return false;
        }
        if (width <= 0 || height <= 0) {
            // 解析sps
            VideoProperty videoProperty = new VideoProperty();
            DecoderUtils decoderUtils = new DecoderUtils();
            decoderUtils.parseSps(spsb, videoProperty);

            width = videoProperty.getWidth();
            height = videoProperty.getHeight();
        }


        format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(spsb));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsb));

        if (!useDefaultCodec) {
            String name = "OMX.google.h264.decoder";
            int numCodecs = MediaCodecList.getCodecCount();
            codecSearch:
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                for (String supportedType : types) {
                    if (supportedType.equals("video/avc")) {
                        // Takes the first AVC decoder named OMX.google; for any other AVC decoder
                        // the inner break moves on to the next codec, and if none match the preset
                        // name is used.
                        if (codecInfo.getName().startsWith("OMX.google")) {
                            name = codecInfo.getName();
                            break codecSearch;
                        }
                        break;
                    }
                }
            }

            this.codec = MediaCodec.createByCodecName(name);
        } else {
            this.codec = MediaCodec.createDecoderByType("video/avc");
        }

        try {
            // Polls every 100 ms, while holding the object's lock, until the renderer offers a
            // valid surface or running is cleared; configure needs that surface as its output.
            while (this.running && (this.surfaceView.getSurface() == null || !this.surfaceView.getSurface().isValid())) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.codec.configure(this.format, this.surfaceView.getSurface(), null, 0);

            this.codec.start();

            this.inputBuffers = this.codec.getInputBuffers();
        } catch (RuntimeException e) {
            // A codec that fails to configure or start is released, then the exception reaches
            // decode, which flips the codec choice.
            if (this.codec != null) {
                this.codec.release();
                this.codec = null;
            }
            throw e;
        }

        return true;
    }

    /**
     * Returns the index of the first 00 00 01 or 00 00 00 01 at or after from, else data.length;
     * the j + 3 bound skips a three-byte code in the last three bytes.
     */
    private static int nextStartCode(byte[] data, int from) {
        for (int j = from; j + 3 < data.length; ++j) {
            if (data[j] == 0 && data[j + 1] == 0
                    && (data[j + 2] == 1 || (data[j + 2] == 0 && data[j + 3] == 1))) {
                return j;
            }
        }
        return data.length;
    }

    public final void queueInput(StreamMediaData streamMediaData) {
        byte[] data = streamMediaData.rawData;
        try {
            do {
                // Waits up to 8000 µs (8 ms) per try and retries until a buffer frees up or
                // running is cleared, in which case the frame is dropped.
                int inputIndex = this.codec.dequeueInputBuffer(8000L);
                long time = System.nanoTime() / 1000L;
                if (inputIndex >= 0) {
                    ByteBuffer buffer = this.inputBuffers[inputIndex];
                    buffer.clear();
                    // A frame larger than the buffer throws here and lands in the catch, which
                    // tears the codec down.
                    buffer.put(data);
                    this.codec.queueInputBuffer(inputIndex, 0, data.length, time, 0);
                    if (running) {
                        if (this.listener != null) {
                            // Fires once the frame is queued, before any output for it exists.
                            this.listener.onFrameDecoded(streamMediaData);
                        }
                    }
                    return;
                }
            } while (running);
        } catch (Exception e) {
            Log.logDebug("VideoHardwareDecoder", "视频解码出现异常" + e.toString());
            if (this.codec != null) {
                try {
                    this.codec.stop();
                    this.codec.release();
                    this.codec = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The next decode call rebuilds the codec, which works only on a frame that starts
            // with SPS and PPS.
            codecReady = false;
        }
    }

    @Override
    public final void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (this.running) {
            if (this.codecReady) {
                // Captured so the error path can tell whether decode already replaced the codec.
                MediaCodec current = this.codec;
                try {
                    int outIndex = this.codec.dequeueOutputBuffer(info, 8000L);
                    if (outIndex >= 0) {
                        // Negative results such as timeouts or format changes are skipped; true
                        // renders the buffer onto the configured surface.
                        this.codec.releaseOutputBuffer(outIndex, true);
                    }
                } catch (Exception e) {
                    Log.logDebug("VideoHardwareDecoder", "视频解码出现异常" + e);
                    synchronized (this) {
                        if (this.codec != null && this.codec == current) {
                            try {
                                this.codec.stop();
                                this.codec.release();
                                this.codec = null;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            codecReady = false;
                        }
                    }
                }

            }

        }

        if (this.codec != null)
            try {
                this.codec.stop();
                this.codec.release();
                this.codec = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void setOnDecoderListener(DecoderListener decoderListener) {
        this.listener = decoderListener;
    }
}
