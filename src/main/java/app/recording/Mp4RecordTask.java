/*
 * Drains a queue of JPEG video frames and WAV audio chunks into a native MP4 encoder, then reports
 * the result through the owning encoder's callback. The owner's running flag controls the loop,
 * and its released flag stays true while this task holds the native encoder. Each JPEG is packed
 * as soon as it arrives. Audio is regrouped into fixed 4608-byte frames, and the first JPEG that
 * decodes is kept as a preview bitmap. Output is written to a temp file that becomes the .mp4 only
 * after the native release succeeds; every failure deletes the partial files and calls
 * onEncodingFinished instead.
 */
package app.recording;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.skylight.common.jni.MP4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.JEPG_PCM_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.Mp4EncoderCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import java.io.File;

public final class Mp4RecordTask implements Runnable {
    public final JEPG_PCM_Mp4Encoder encoder;
    public final String fileName;
    public final int mode;
    public final int quality;

    public Mp4RecordTask(JEPG_PCM_Mp4Encoder encoder, String fileName, int mode, int quality) {
        this.encoder = encoder;
        this.fileName = fileName;
        this.mode = mode;
        this.quality = quality;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long currentTimeMillis;
        StreamMediaData data;
        Bitmap decoded;
        JEPG_PCM_Mp4Encoder recorder = this.encoder;
        // Each return path below sets this back to false, including the early return after a
        // failed init.
        recorder.released = true;
        String name = this.fileName;
        // All three paths share the directory from getMemorySubDir(name). The encoder writes the
        // .mp4temp and .mp2 files, and only a fully successful run produces the .mp4.
        String tempPath = FileUtils.getMemorySubDir(name) + File.separator + name + ".mp4temp";
        String audioPath = FileUtils.getMemorySubDir(name) + File.separator + name + ".mp2";
        String mp4Path = FileUtils.getMemorySubDir(name) + File.separator + name + ".mp4";
        MP4Encoder mp4Encoder = new MP4Encoder();
        // Audio is handed to the encoder in frames of 4608 bytes
        byte[] audioBuffer = new byte[4608];
        // If init returns nonzero, failure is reported through onEncodingFinished before any queue
        // item is read.
        int result = mp4Encoder.init(this.mode, tempPath, audioPath, this.quality);
        if (result != 0) {
            recorder.released = false;
            Mp4EncoderCallback callback = recorder.callback;
            if (callback != null) {
                callback.onEncodingFinished();
                return;
            }
            return;
        }
        // bitmap holds the preview frame. bufferedLength counts the audio bytes waiting in
        // audioBuffer and stays below 4608 between chunks.
        Bitmap bitmap = null;
        int bufferedLength = 0;
        while (true) {
            // running is checked only before each take(), which blocks, so a stop request takes
            // effect once another item arrives in the queue.
            if (!recorder.running) {
                break;
            }
            try {
                // An interrupted take yields null, which is skipped, and the loop then checks
                // running again.
                data = (StreamMediaData) recorder.dataQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                data = null;
            }
            if (data != null && data.rawData != null && data.rawData.length != 0) {
                MediaDataFormat mediaDataFormat = data.streamDataType;
                if (MediaDataFormat.VIDEO_JPEG == mediaDataFormat) {
                    // Timestamps are wall-clock milliseconds taken modulo 2100000000, which keeps
                    // them inside the int range.
                    currentTimeMillis = System.currentTimeMillis() % 2100000000;
                    result = mp4Encoder.packVideo(data.rawData, data.rawData.length, currentTimeMillis);
                    if (result != 0) {
                        recorder.running = false;
                        break;
                    } else if (bitmap != null || (decoded = BitmapFactory.decodeByteArray(data.rawData, 0, data.rawData.length)) == null) {
                        bitmap = bitmap;
                    } else {
                        bitmap = decoded;
                    }
                } else if (MediaDataFormat.AUDIO_WAV == mediaDataFormat) {
                    int length = data.rawData.length;
                    // Example: with 1000 bytes buffered, a 3000-byte chunk fits (3000 < 3608) and
                    // bufferedLength becomes 4000. A following 5000-byte chunk then tops the frame
                    // up with 608 bytes and packs it. The 4392 bytes left over are smaller than
                    // 4608, so they are carried into the next frame. A chunk that exactly fills
                    // the frame takes this else path and leaves 0 bytes buffered.
                    if (length < 4608 - bufferedLength) {
                        System.arraycopy(data.rawData, 0, audioBuffer, bufferedLength, length);
                        bufferedLength += length;
                    } else {
                        System.arraycopy(data.rawData, 0, audioBuffer, bufferedLength, 4608 - bufferedLength);
                        currentTimeMillis = System.currentTimeMillis() % 2100000000;
                        result = mp4Encoder.packAudio(audioBuffer, 4608, currentTimeMillis);
                        if (result != 0) {
                            recorder.running = false;
                            bufferedLength = 0;
                            break;
                        } else {
                            int offset = 4608 - bufferedLength;
                            int remaining = length - offset;
                            // Whole 4608-byte frames still left in the chunk are packed directly,
                            // and only the shorter tail is buffered.
                            while (remaining >= 4608) {
                                System.arraycopy(data.rawData, offset, audioBuffer, 0, 4608);
                                currentTimeMillis = System.currentTimeMillis() % 2100000000;
                                result = mp4Encoder.packAudio(audioBuffer, 4608, currentTimeMillis);
                                if (result != 0) {
                                    break;
                                }
                                offset += 4608;
                                remaining -= 4608;
                            }
                            if (result != 0) {
                                recorder.running = false;
                                bufferedLength = 0;
                                break;
                            }
                            System.arraycopy(data.rawData, offset, audioBuffer, 0, remaining);
                            bufferedLength = remaining;
                        }
                    }
                    try {
                        // Each audio chunk is followed by a 20 ms pause; video frames are not.
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (result == 0) {
            // Flush the leftover audio, cut down to whole 2304-byte blocks
            int alignedLength = (bufferedLength / 2304) * 2304;
            // Example: 3000 leftover bytes flush as 2304, and fewer than 2304 are dropped.
            if (alignedLength > 0) {
                byte[] tail = new byte[alignedLength];
                System.arraycopy(audioBuffer, 0, tail, 0, alignedLength);
                result = mp4Encoder.packAudio(tail, tail.length, System.currentTimeMillis() % 2100000000);
            }
        }
        // A packing failure, whether in the loop or in the flush, releases the encoder and removes
        // both partial files without renaming anything.
        if (result != 0) {
            recorder.running = false;
            mp4Encoder.release();
            recorder.released = false;
            FileUtils.deleteFile(tempPath);
            FileUtils.deleteFile(audioPath);
            Mp4EncoderCallback callback = recorder.callback;
            if (callback != null) {
                callback.onEncodingFinished();
                return;
            }
            return;
        }
        // The temp file is renamed to .mp4 only when release returns 0. The .mp2 audio file is
        // deleted in both outcomes.
        int releaseResult = mp4Encoder.release();
        if (releaseResult == 0) {
            Log.logDebug("JEPG_PCM_Mp4Encoder", "录像成功！");
            new File(tempPath).renameTo(new File(mp4Path));
            FileUtils.deleteFile(audioPath);
            Mp4EncoderCallback callback = recorder.callback;
            if (callback != null) {
                // The preview bitmap passed here is null if no JPEG decoded during the run.
                callback.onSnapshotReady(name, mp4Path, bitmap);
            }
        } else {
            FileUtils.deleteFile(tempPath);
            FileUtils.deleteFile(audioPath);
            Log.logDebug("JEPG_PCM_Mp4Encoder", "录像失败！");
            Mp4EncoderCallback callback = recorder.callback;
            if (callback != null) {
                callback.onEncodingFinished();
            }
        }
        recorder.released = false;
    }
}
