/*
 * Queues JPEG and PCM stream data for an Mp4RecordTask, which start submits to a single-thread
 * executor along with the output path and snapshot type and count.
 */
package com.jaltatia.skylight.common.manage.multiMedia.encoder;

import app.device.avatar.NamedThreadFactory;

import app.recording.Mp4RecordTask;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class JEPG_PCM_Mp4Encoder extends AbstractMp4Encoder {
    public final ExecutorService encoderExecutor;

    public Mp4EncoderCallback callback;

    public final LinkedBlockingQueue<StreamMediaData> dataQueue;

    public JEPG_PCM_Mp4Encoder() {
        running = false;
        released = false;
        dataQueue = new LinkedBlockingQueue<>();
        encoderExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(28));
    }

    @Override
    public final void reset() {
        if (dataQueue != null)
            dataQueue.clear();
    }

    @Override
    public final void feed(StreamMediaData data) {
        // Unlike the H.264 encoder, data is kept only after start sets running, and anything fed
        // earlier is dropped.
        if (running) {
            dataQueue.offer(data);
        }
    }

    @Override
    public final void start(int snapShotType, int snapShotCount, String path) {
        // A released encoder ignores start.
        if (released) {
            return;
        }
        running = true;
        Mp4RecordTask task = new Mp4RecordTask(this, path, snapShotType, snapShotCount);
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
}
