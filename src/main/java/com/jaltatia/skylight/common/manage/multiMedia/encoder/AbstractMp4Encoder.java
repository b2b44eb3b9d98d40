/*
 * Base for encoders that take StreamMediaData through feed and record to a path between start and
 * stop, sharing the released and running flags.
 */
package com.jaltatia.skylight.common.manage.multiMedia.encoder;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;

public abstract class AbstractMp4Encoder {
    public boolean released = false;
    public boolean running = false;


    public abstract void feed(StreamMediaData mediaData);

    /**
     * Ignores the callback unless a subclass overrides it.
     */
    public void setMp4EncoderCallback(Mp4EncoderCallback mp4EncoderCallback) {
    }

    public abstract void start(int snapShotType, int snapShotCount, String path);

    public abstract void stop();

    public abstract void reset();
}
