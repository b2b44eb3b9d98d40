/*
 * Plays an MP4 file through MP4Decoder with three worker runnables linked by shared queues.
 * DemuxThread reads packets into frameQueue, DecodeThread passes audio bytes to audioQueue and
 * decodes picture and video packets for bitmapQueue, and PlayThread releases each item when its
 * timestamp is due, handing frames to the callback and writing audio to an AudioTrack. timeQueue
 * records each item's type and timestamp in output order, telling PlayThread which queue to take
 * from next. openStream must precede play, since it builds the demux and decode runnables and
 * reads the stream length into initResult. Clearing the playing flag makes all three loops exit.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;

import com.jaltatia.jni.MP4Decoder;
import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.util.Mp4Util;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MP4Player {

    /**
     * Shared by stream opening, the demux loop, decoding and snapshots; every InitStream and
     * delDecoder call on it is made while holding decodeLock.
     */
    private MP4Decoder decoder;

    private byte[] demuxBuffer;// 分解出的原始数据
    private byte[] decodeBuffer;// 解码输出数据
    private Bitmap currentBitmap = null;
    /**
     * frameBuffer wraps the same array as decodeBuffer, so whatever decode or snapshot writes into
     * decodeBuffer is what offerFrame and Mp4Util.toBitmap read through frameBuffer.
     */
    private ByteBuffer frameBuffer = ByteBuffer.wrap(decodeBuffer = new byte[1843200]);

    /**
     * Set from InitStream in the DemuxThread constructor; openStream returns it and PlayThread
     * multiplies it by 1000 to compare it with millisecond timestamps as the total length.
     */
    private int initResult;
    /**
     * Frame types reported in info[2] by the demuxer and in result[1] by snapshot; audio is 0, so
     * the demux loop treats any type above 0 as a picture or video packet.
     */
    private static int TYPE_PICTURE = 1;
    private static int TYPE_VIDEO = 2;
    private static int TYPE_AUDIO = 0;

    /**
     * Special returns of decoder.demuxer: error stops playback, skip drops the packet, end of file
     * ends demuxing normally.
     */
    private static int RESULT_ERROR = -1;
    private static int RESULT_SKIP = -2;
    private static int RESULT_EOF = -3;

    private AudioTrack audioTrack;

    /**
     * Overwritten with the AudioTrack minimum buffer size in initAudioTrack.
     */
    private int audioBufferSize = 2304;
    // 音频帧缓存

    private AtomicBoolean paused;
    /**
     * Set by play and cleared by stop or when progress reaches 1; every worker loop exits once it
     * is false.
     */
    private AtomicBoolean playing;
    /**
     * demuxFinished lets DecodeThread stop waiting for a backlog and exit once frameQueue drains;
     * decodeFinished releases DemuxThread's final wait; playFinished marks PlayThread's exit.
     */
    private AtomicBoolean demuxFinished;
    private AtomicBoolean decodeFinished;
    private AtomicBoolean playFinished;
    // 常规public状态

    private Thread decodeThread;
    private DemuxThread demuxThread;
    // 线程管理

    private LimitQueue<AVShowBeen> timeQueue;
    /**
     * Each queue is built with a limit of 4; DecodeThread waits while timeQueue is full and adds
     * one timeQueue entry alongside each bitmap or audio offer.
     */
    private LimitQueue<Bitmap> bitmapQueue;
    private LimitQueue<LimitQueneDataBeen> audioQueue;
    /**
     * Start position in milliseconds, used as PlayThread's initial clock.
     */
    private int timeBaseMs = 0;

    private IMP4Callback callback;// 回调

    /**
     * decodeLock guards decoder stream setup and teardown, queueLock guards frameQueue, a plain
     * LinkedList shared by the demux and decode threads, and finishLock is the monitor DemuxThread
     * waits on until decoding ends.
     */
    private String decodeLock = "CODECING";// 解码锁
    private String queueLock = "JUSTPLAY";
    private String finishLock = "DECODE";

    /**
     * Audio packets are inserted by timestamp, all others appended; DecodeThread drains it from
     * the head.
     */
    private List<FrameData> frameQueue;// from demuxer thread

    /**
     * 初始化状态,回调,解码器和队列
     */
    public MP4Player(IMP4Callback callback) {
        // Every flag starts cleared except paused; play sets them for each run.
        demuxBuffer = new byte[640 * 480 * 3];
        paused = new AtomicBoolean();
        paused.set(true);
        playing = new AtomicBoolean();
        playing.set(false);
        demuxFinished = new AtomicBoolean();
        demuxFinished.set(false);
        decodeFinished = new AtomicBoolean();
        decodeFinished.set(false);
        playFinished = new AtomicBoolean();
        playFinished.set(false);
        decoder = new MP4Decoder();

        this.callback = callback;

        frameQueue = new LinkedList<>();
        timeQueue = new LimitQueue<>(4);
        bitmapQueue = new LimitQueue<>(4);
        audioQueue = new LimitQueue<>(4);
    }

    /**
     * Has no effect until play has created the AudioTrack; the same gain goes to both channels.
     */
    public void setAudioVolumn(float volume) {
        if (audioTrack != null) {
            audioTrack.setStereoVolume(volume, volume);
        }
    }

    /**
     * 停止音频
     */
    private void stopAudio() {
        // Stops and releases only a track that is not already stopped.
        if (audioTrack != null) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.stop();
                audioTrack.release();
            }
        }
    }

    /**
     * 初始化并播放音频
     */
    private void initAudioTrack() {
        // The minimum is kept in audioBufferSize, and the track gets at least 4608: a minimum of
        // 3000 builds it with 4608, while 6000 is used as is.
        int minBufferSize = AudioTrack.getMinBufferSize(16800, 4, 2);
        audioBufferSize = minBufferSize;
        if (4608 > audioBufferSize) {
            minBufferSize = 4608;
        }
        audioTrack = new AudioTrack(3, 16800, 1, 2, minBufferSize, 1);

        // Playback starts only when getState returns 1; an unstarted track reports the stopped
        // play state, so PlayThread skips writing to it.
        if (audioTrack.getState() == 1) {
            audioTrack.play();
        }
    }

    /**
     * 宽度转换成高度，常用到
     */
    private int resolveHeight(int decodeResult) {
        // Maps decode's return value to the height given to offerFrame: 320 gives 240, 640 gives
        // 480, 1280 gives 720, anything else 320.
        if (decodeResult == 320) {
            return 240;
        } else if (decodeResult == 640) {
            return 480;
        } else if (decodeResult == 1280) {
            return 720;
        } else {
            return 320;
        }
    }

    /**
     * Drops both byte buffers and empties all queues; call it only after playback has stopped,
     * because the worker threads use these buffers and queues.
     */
    public synchronized void release() {
        demuxBuffer = null;
        decodeBuffer = null;

        frameQueue.clear();
        timeQueue.clear();
        audioQueue.clear();
        bitmapQueue.clear();
        System.gc();
    }

    public boolean isPlaying() {
        return playing.get();
    }

    public void pause() {
        paused.set(true);
    }

    /**
     * 初始操作，线程，播放线程，音频播放
     */
    public synchronized void play() {
        // Resetting the finish flags lets a new run complete; the demux and decode runnables must
        // already exist from openStream.
        playing.set(true);
        paused.set(false);
        demuxFinished.set(false);
        decodeFinished.set(false);
        playFinished.set(false);
        AsyncTask.execute(demuxThread);// 分解线程初始开启
        AsyncTask.execute(decodeThread);// 解码线程初始开启
        // The audio track is built and the 100 ms pause passes after demux and decode are
        // submitted, before PlayThread starts consuming timeQueue.
        initAudioTrack();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AsyncTask.execute(new MP4Player.PlayThread());// 播放线程初始开启
    }

    /**
     * 打开视频流，创建分解线程和解码线程
     */
    public int openStream(String fileNamePath, int startTime) {
        // Clearing the queues discards leftovers from a previous stream before new runnables are
        // built.
        frameQueue.clear();
        timeQueue.clear();
        bitmapQueue.clear();
        audioQueue.clear();
        // For example a startTime of 12 starts PlayThread's clock at 12000 ms; the same value is
        // passed to seekTo.
        timeBaseMs = startTime * 1000;
        // Building DemuxThread opens and closes the stream once to fill initResult, so the value
        // returned below is ready at once.
        demuxThread = new MP4Player.DemuxThread(fileNamePath, startTime);// 初始化分解线程对象
        decodeThread = new Thread(new MP4Player.DecodeThread());
        decodeThread.setPriority(Thread.MAX_PRIORITY);

        // Any negative init result is reported as -1.
        return initResult < 0 ? -1 : initResult;
    }

    public void resume() {
        paused.set(false);
    }

    /**
     * 获取视频封面
     */
    public Bitmap captureSnapshot(String fileName, int startTime) {
        // Holds decodeLock throughout, so it waits while a DemuxThread run owns the decoder;
        // result[0] receives the byte count and result[1] the frame type.
        long[] result = {0L, 0L};
        synchronized (decodeLock) {
            int ret = decoder.InitStream(fileName);
            // Every exit path, success or failure, calls delDecoder before returning.
            if (ret < 0) {
                decoder.delDecoder();
                return null;
            }

            ret = decoder.snapshot(decodeBuffer, result, startTime);
            if (ret < 0) {
                decoder.delDecoder();
                return null;
            }

            int decodeResult = (int) result[0];
            int frameFlag = (int) result[1];
            byte[] dst = new byte[decodeResult];
            System.arraycopy(decodeBuffer, 0, dst, 0, decodeResult);

            Bitmap bitmap = null;
            // Picture bytes are decoded by BitmapFactory from a copy, video frames are read from
            // frameBuffer by Mp4Util, and a zero size or any other type yields null.
            if (frameFlag == TYPE_PICTURE && result[0] > 0L) {
                bitmap = BitmapFactory.decodeByteArray(dst, 0, decodeResult);
            } else if (frameFlag == TYPE_VIDEO && result[0] > 0L) {
                bitmap = Mp4Util.toBitmap(ret, frameBuffer);
            }
            decoder.delDecoder();
            return bitmap;
        }
    }

    /**
     * 停止分解线程和播放线程
     */
    public synchronized void stop() {
        // Only flips flags and halts audio; the workers notice playing is false and exit on their
        // own, and DemuxThread then frees the decoder.
        paused.set(true);
        playing.set(false);
        stopAudio();
    }

    /**
     * True only after both PlayThread and DemuxThread have reached their end.
     */
    public Boolean getmPlayFinished() {
        return (playFinished.get() && demuxFinished.get());
    }

    /**
     * One demuxed packet: type from info[2], timestamp in ms, and its own copy of the packet
     * bytes.
     */
    private class FrameData {
        int type;
        long timestampMs;
        byte[] data;

        private FrameData() {
            type = -1;
            timestampMs = 0L;
            data = null;
        }
    }

    public class DecodeThread implements Runnable {
        public void run() {
            MP4Player.FrameData frameData = null;
            while (true) {
                if (!playing.get()) {
                    break;
                }

                // Back-pressure: waits while timeQueue holds its limit of four entries, keeping
                // decoding only a few items ahead of playback.
                while (playing.get() && timeQueue != null && timeQueue.isFull()) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Until demuxing ends, nothing is taken while fewer than 30 packets are buffered,
                // keeping a backlog within which audio is placed by timestamp.
                if (frameQueue.size() < 30 && !demuxFinished.get()) {
                    continue;
                }
                if (frameData == null) {
                    synchronized (queueLock) {
                        try {
                            // remove(0) throws on an empty list; the exception is swallowed and
                            // frameData stays null.
                            frameData = frameQueue.remove(0);
                        } catch (Exception e) {
                        }
                    }
                }

                // An empty queue ends the loop only after demuxing has finished; otherwise it
                // retries.
                if (frameData == null) {
                    if (demuxFinished.get()) {
                        break;
                    }
                    continue;
                }
                AVShowBeen queue = new AVShowBeen();
                // Audio bytes go to audioQueue undecoded; other packets are decoded into
                // decodeBuffer, and an entry is queued only when decode returns a positive value,
                // so failed frames leave no timeQueue entry.
                if (frameData.type == TYPE_AUDIO) {
                    queue.timestamp = frameData.timestampMs;
                    queue.type = frameData.type;
                    audioQueue.offerData(frameData.data, frameData.data.length);
                    timeQueue.offer(queue);
                } else {
                    int decodeResult = decoder.decode(frameData.data, frameData.data.length, decodeBuffer);
                    if (decodeResult > 0) {
                        int screenHeight = resolveHeight(decodeResult);
                        queue.timestamp = frameData.timestampMs;
                        queue.type = frameData.type;
                        bitmapQueue.offerFrame(frameBuffer, decodeResult, screenHeight);
                        timeQueue.offer(queue);
                    }
                }
                frameData = null;
            }
            // decodeFinished is set before the notify so DemuxThread's wait loop sees it and can
            // free the decoder.
            decodeFinished.set(true);
            if (demuxFinished.get()) {
                synchronized (finishLock) {
                    finishLock.notifyAll();
                }
            }
            decodeThread = null;
        }
    }


    public class DemuxThread implements Runnable {
        private String filePath;
        private int startTime;

        /**
         * Opens the stream only to record its InitStream result, then frees the decoder; run opens
         * it again for reading.
         */
        public DemuxThread(String filePath, int startTime) {
            this.filePath = filePath;
            this.startTime = startTime;
            synchronized (decodeLock) {
                initResult = decoder.InitStream(this.filePath);// 初始化流
                decoder.delDecoder();// 删除解析器
            }
        }

        public void run() {
            long[] info = new long[3];
            byte[] tmp;
            // decodeLock stays held through the read loop and the final wait, so snapshots and new
            // DemuxThread constructions block until this run ends.
            synchronized (decodeLock) {
                // On open failure, playback is stopped and demuxFinished set so DecodeThread can
                // exit once its queue is empty.
                if (decoder.InitStream(filePath) < 0) {
                    stop();
                    decoder.delDecoder();
                    demuxFinished.set(true);
                    return;
                }

                decoder.seekTo(startTime);

                while (playing.get()) {
                    // Back-pressure: pauses while more than 100 packets wait for decoding.
                    while (playing.get() && frameQueue.size() > 100) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // demuxer fills demuxBuffer and info, with info[0] the packet size, info[1]
                    // its timestamp and info[2] its type.
                    int size = decoder.demuxer(demuxBuffer, info);
                    if (!playing.get() || size == RESULT_EOF) {
                        break;
                    }
                    if (size == RESULT_ERROR) {
                        stop();
                        break;
                    }

                    // Packets with a negative timestamp, a non-positive size or a skip result are
                    // dropped; the rest are copied because demuxBuffer is reused for the next
                    // packet.
                    tmp = info[1] < 0L || info[0] <= 0L || size == RESULT_SKIP ? null : new byte[(int) info[0]];
                    if (tmp != null) {
                        System.arraycopy(demuxBuffer, 0, tmp, 0, (int) info[0]);
                    }

                    if (info[1] >= 0L && info[0] > 0L && tmp != null) {
                        int type = (int) info[2];
                        // Picture and video packets are appended in demux order; the continue
                        // skips the audio branch.
                        if (type > TYPE_AUDIO) {
                            MP4Player.FrameData frameData = new MP4Player.FrameData();
                            frameData.timestampMs = info[1];
                            frameData.data = tmp;
                            frameData.type = type;
                            synchronized (queueLock) {// 锁上之后就不让解码线程那边排解
                                try {
                                    frameQueue.add(frameData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                        }
                        // Audio goes before the first queued packet with a later timestamp: queued
                        // 0, 40, 80 plus audio at 50 gives 0, 40, 50, 80; with none later it is
                        // appended.
                        if (type == TYPE_AUDIO) {
                            MP4Player.FrameData frameData = new MP4Player.FrameData();
                            frameData.timestampMs = info[1];
                            frameData.data = tmp;
                            frameData.type = type;
                            synchronized (queueLock) {
                                boolean hasAdd = false;

                                try {
                                    for (int i = 0; i < frameQueue.size(); ++i) {
                                        if (frameQueue.get(i).timestampMs > frameData.timestampMs) {
                                            frameQueue.add(i, frameData);
                                            hasAdd = true;
                                            break;
                                        }
                                    }

                                    if (!hasAdd) {
                                        frameQueue.add(frameData);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Marks the end of input for DecodeThread, then waits for it to finish before
                // delDecoder, since DecodeThread still calls decoder.decode.
                demuxFinished.set(true);

                synchronized (finishLock) {
                    while (!decodeFinished.get()) {
                        try {
                            finishLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                decoder.delDecoder();
                demuxThread = null;
            }
        }
    }

    public class PlayThread implements Runnable {
        public long lastFrameTime;
        public long frameCounter;

        public PlayThread() {
            lastFrameTime = -1L;
            frameCounter = 0L;
        }

        public void run() {
            long playTimeMs = timeBaseMs;// 起始位置
            double duration = initResult * 1000.0;// initResult是解码器初始化后传回来的总时间
            // Stream length in ms; a non-positive value becomes 1 so the progress division stays
            // defined.
            duration = duration <= 0.0D ? 1.0D : duration;
            if (callback != null) {
                callback.onProgress(playTimeMs / duration);// playTimeMs是外界传递进来的应该播放的时间
            }

            AVShowBeen page = null;
            while (playing.get()) {
                long sysTmsMs = System.currentTimeMillis();
                // While paused the loop polls every millisecond without touching the queues or
                // advancing the clock.
                if (paused.get()) {
                    try {
                        Thread.sleep(1L);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (!timeQueue.isEmpty()) {
                    // page keeps the head entry across iterations until its time comes, so each
                    // entry is polled once.
                    if (page == null) {
                        page = timeQueue.poll();
                    }
                    if (page == null) {
                        continue;
                    }
                    // 判断播放时间
                    if (50L + playTimeMs < page.timestamp) {
                        // The entry is early when its timestamp is more than 50 ms past the clock:
                        // with the clock at 1000, an entry at 1060 waits here and one at 1040
                        // plays now.
                        try {
                            Thread.sleep(5L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            double tmp = playTimeMs / duration;
                            callback.onProgress(tmp);
                            if (tmp >= 1.0D) {// 进度达到1时结束播放
                                playing.set(false);
                                break;
                            }
                        }
                        // The clock advances by the wall time of this iteration, roughly the 5 ms
                        // sleep plus callback time.
                        playTimeMs += System.currentTimeMillis() - sysTmsMs;
                        continue;
                    }
                    // 播放视频，和调用回调，page.timestamp是写过多少进去的时间
                    if (TYPE_PICTURE == page.type) {
                        // Picture and video entries each take the next bitmap and hand it to the
                        // callback if it is not recycled.
                        currentBitmap = bitmapQueue.poll();
                        if (currentBitmap != null && !currentBitmap.isRecycled()) {
                            if (callback != null) {
                                callback.onFrameDecoded(currentBitmap);// 写进一张图片
                            }
                            currentBitmap = null;
                        }
                        frameBuffer.clear();//写动作结束后，video就被清掉
                    } else if (TYPE_VIDEO == page.type) {
                        currentBitmap = bitmapQueue.poll();
                        if (currentBitmap != null && !currentBitmap.isRecycled()) {
                            if (callback != null) {
                                callback.onFrameDecoded(currentBitmap);// 写进一张图片
                            }
                            currentBitmap = null;
                        }
                        frameBuffer.clear();//写动作结束后，video就被清掉
                    } else if (TYPE_AUDIO == page.type) {
                        // Audio entries write the next audioQueue item only while the track is not
                        // stopped.
                        LimitQueneDataBeen audioData = audioQueue.poll();
                        if (audioData != null && audioData.getData() != null) {
                            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                audioTrack.write(audioData.getData(), 0, audioData.getLength());
                            }
                        }
                    }
                    // 调用回调刷新时间
                    if (callback != null) {
                        // Progress is the entry's timestamp over duration; reaching 1, such as
                        // 30000 ms of a 30-second stream, ends playback.
                        double tmp = page.timestamp / duration;
                        callback.onProgress(tmp);
                        if (tmp >= 1.0D) {
                            playing.set(false);
                            break;
                        }
                    }
                    // After presenting, the clock jumps to the entry's timestamp, resynchronizing
                    // with the stream.
                    playTimeMs = page.timestamp;
                    page = null;

                    continue;
                }
                // An empty timeQueue polls again while decoding continues; once decoding has
                // finished, full progress is reported and the loop exits.
                if (!decodeFinished.get()) {
                    continue;
                }
                if (callback != null) {
                    callback.onProgress(1.0D);
                }
                break;
            }
            // Read together with demuxFinished by getmPlayFinished.
            playFinished.set(true);// 标记播放结束
            timeQueue.clear();
        }
    }
}
