/*
 * Reusable byte holder that copies a packet into its own array. The array starts at 2500 bytes and
 * is replaced when a larger packet arrives.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

public class LimitQueneDataBeen {

    /**
     * 存放的数据
     */
    public byte[] data;

    /**
     * 数据长度
     */
    public int length;

    /**
     * data容量
     */
    public int capacity;

    public LimitQueneDataBeen() {
        length = 0;
        capacity = 10 * 250;
        data = new byte[capacity];
    }

    public final byte[] getData() {
        return data;
    }

    public final int getLength() {
        return length;
    }

    /**
     * 设置要存放的数据
     *
     * @param d 数据
     * @param l 数据长度
     */
    public final void setData(byte[] d, int l) {

        // Null or empty input keeps the previous bytes and length.
        if (l <= 0 || d == null) {
            return;
        }

        int newSize = capacity;

        // Grows in 1024-byte steps: a 3000-byte packet gives 2500 then 3524. Old contents are
        // dropped, since the copy below starts at offset 0.
        while (newSize < l) {
            newSize = newSize + 1024;
        }

        if (newSize != capacity) {
            data = new byte[newSize];
            capacity = newSize;
        }

        length = l;
        System.arraycopy(d, 0, data, 0, length);

    }

}
