package com.jaltatia.skylight.common.manage.multiMedia.display.decode.video;

/**
 * The coded picture size read from an H.264 sequence parameter set.
 */
public class VideoProperty {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
