/*
 * Wraps the native MP4Decoder: loadDuration opens a file at a second, captureFrame takes one
 * picture, and play starts a thread that pulls samples, paces the pictures by their time stamps
 * and hands them with progress to the listener. The lock keeps decoder calls from callers and the
 * playing thread apart. Stop ends the thread and frees the decoder, so loadDuration has to run
 * again before the next play.
 */
package com.jaltatia.tpcamera.business.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.jni.MP4Decoder;

/**
 * Plays a recording (an MP4 file of JPEG pictures) on a thread of its own, each picture at its
 * time, from the second it was opened at.
 */
public class VideoPlayer {
    private static final int MAX_FRAME = 1024 * 1024;
    private final PlayerListener listener;
    private final MP4Decoder decoder = new MP4Decoder();
    private final Object lock = new Object();
    private volatile boolean ready;
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile float volume;
    private int durationSeconds;
    private Thread thread;

    public VideoPlayer(PlayerListener listener) {
        this.listener = listener;
    }

    /** Opens the file at the given second and returns its length in seconds, or -1. */
    public int loadDuration(String path, int startSecond) {
        synchronized (lock) {
            durationSeconds = decoder.InitStream(path);
            // Ready needs a positive length and a seek that returns 0; the length is returned even
            // when the seek fails.
            ready = durationSeconds > 0 && decoder.seekTo(startSecond) == 0;
            return durationSeconds;
        }
    }

    /** The picture at the given second of the file, or null. */
    public Bitmap captureFrame(String path, int startSecond) {
        synchronized (lock) {
            // When a file is already loaded the path isn't used; otherwise it is opened first, and
            // the lock, being reentrant, is held through the nested call.
            if (!ready && loadDuration(path, startSecond) <= 0) {
                return null;
            }
            byte[] frame = new byte[MAX_FRAME];
            int size = decoder.snapshot(frame, new long[2], startSecond);
            return size > 0 ? BitmapFactory.decodeByteArray(frame, 0, size) : null;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void play() {
        // Does nothing before a successful load or while a play thread runs.
        if (!ready || playing) {
            return;
        }
        playing = true;
        paused = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[MAX_FRAME];
                // The sample's size, its time in ms and its kind (1 = a picture).
                long[] time = new long[3];
                long started = System.currentTimeMillis();
                long firstTime = -1;
                while (playing) {
                    if (paused) {
                        sleep(50);
                        // Moving the start forward by each pause keeps pictures from rushing to
                        // catch up after resume.
                        started += 50;
                        continue;
                    }
                    int size;
                    synchronized (lock) {
                        // Under the lock, so a demuxer call never overlaps stop's delDecoder.
                        size = decoder.demuxer(frame, time);
                    }
                    if (size < 0) {
                        listener.onProgress(1);
                        break;
                    }
                    // Other samples are skipped without pacing.
                    if (time[2] != 1) {
                        continue;
                    }
                    if (firstTime < 0) {
                        firstTime = time[1];
                    }
                    // Due time after the first picture minus time played: e.g. a picture 2000 ms
                    // after the first, 1500 ms in, waits 500 ms.
                    long wait = (time[1] - firstTime) - (System.currentTimeMillis() - started);
                    if (wait > 0) {
                        sleep(wait);
                    }
                    Bitmap picture = BitmapFactory.decodeByteArray(frame, 0, size);
                    if (picture != null) {
                        listener.onFrameReady(picture);
                    }
                    // Capped at 0.999 so only the end of the stream reports 1; e.g. a picture at
                    // 30000 ms of a 60 s file gives 0.5.
                    listener.onProgress(durationSeconds > 0 ? Math.min(0.999, time[1] / (durationSeconds * 1000.0)) : 0);
                }
                playing = false;
            }
        }, "record-player");
        thread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        playing = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        synchronized (lock) {
            ready = false;
            decoder.delDecoder();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag; the loop itself ends through playing, which stop clears.
            Thread.currentThread().interrupt();
        }
    }
}
