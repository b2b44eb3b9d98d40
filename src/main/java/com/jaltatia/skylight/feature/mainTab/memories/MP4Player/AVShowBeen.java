package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

/**
 * One queued frame record: stored byte size and display timestamp.
 */
public class AVShowBeen {
    /**
     * 存放长度
     */
    public int size;
    /**
     * 显示时间戳
     */
    public long timestamp;
    /**
     * Frame kind: 0 audio, 1 picture, 2 video.
     */
    public int type;

    public AVShowBeen() {
    }
}
