/*
 * Hands audio packets and decoded bitmaps between threads. Slots are appended until the list
 * reaches capacity, then overwritten in place. Both indices start at -1 and are pre-incremented
 * modulo capacity, and size is capped at capacity.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import java.util.ArrayList;

/**
 * Fixed ring of slots (4 by default). When full, the newest item overwrites the oldest.
 */
public class LimitQueue<E> {

    public final ArrayList items;

    public final int capacity;

    public int readIndex;

    public int writeIndex;

    public int size;

    public LimitQueue() {
        this(4);
    }

    public LimitQueue(int capacity) {
        this.capacity = capacity;
        readIndex = -1;
        writeIndex = -1;
        size = 0;

        items = new ArrayList<E>(capacity);

    }

    public final void clear() {
        readIndex = -1;
        writeIndex = -1;
        size = 0;
        items.clear();
    }

    @SuppressWarnings("unchecked")
    public final E dequeue() {

        // The lock is an interned string literal, so every LimitQueue instance shares one monitor.
        synchronized ("LIMIT_QUEUE") {

            if (size <= 0) {
                size = 0;
                return null;
            }

            readIndex = (readIndex + 1) % capacity;

            // Guards against reading a slot that has not been appended yet.
            if (readIndex >= items.size()) {
                return null;
            }


            E v = (E) items.get(readIndex);
            --size;

            return v;
        }

    }

    @SuppressWarnings("unchecked")
    public final void enqueue(E obj) {

        synchronized ("LIMIT_QUEUE") {

            writeIndex = (writeIndex + 1) % capacity;

            if (items.size() < capacity) {
                items.add(obj);

            } else {
                // Overwriting the oldest item moves the read position onto it. With A..D in slots
                // 0..3, enqueuing E writes slot 0 and sets readIndex to 0, so the next dequeue
                // returns B.
                if (size >= capacity) {
                    readIndex = writeIndex;
                }
                items.set(writeIndex, obj);
            }

            ++size;
            if (size > capacity) {
                size = capacity;
            }

        }
    }

    public final boolean isFull() {
        return size >= capacity;
    }

    public final boolean isEmpty() {
        return size <= 0;
    }

    public final void offer(E obj) {
        enqueue(obj);
    }

    public final E poll() {
        return dequeue();
    }

    /**
     * Queues a copy of the first length bytes of data (an audio packet).
     */
    @SuppressWarnings("unchecked")
    public final void offerData(byte[] data, int length) {
        // A fresh holder per packet lets the caller reuse its array.
        LimitQueneDataBeen been = new LimitQueneDataBeen();
        been.setData(data, length);
        enqueue((E) been);
    }

    /**
     * Queues the decoded RGB565 frame in buffer as a width x height bitmap.
     */
    @SuppressWarnings("unchecked")
    public final void offerFrame(ByteBuffer buffer, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // The buffer needs width*height*2 bytes of pixels. Rewinding starts the copy at the first
        // pixel whatever position the decoder left.
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
        enqueue((E) bitmap);
    }
}
