package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import java.util.ArrayList;

/**
 * Fixed ring of 4 slots. When full, the newest item overwrites the oldest.
 */
public class LimitQueue<E> {

    public final ArrayList items;

    public final int capacity;

    public int readIndex;

    public int writeIndex;

    public int size;

    public LimitQueue() {
        capacity = 4;
        // Indices start at -1, so the first read and the first write land on slot 0.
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

    public final Object dequeue() {

        // Locks the interned string literal, which every LimitQueue instance shares.
        synchronized ("LIMIT_QUEUE") {

            // Empty returns null.
            if (size <= 0) {
                size = 0;
                return null;
            }

            readIndex = (readIndex + 1) % capacity;

            // A slot not filled yet returns null, and size is left unchanged.
            if (readIndex >= items.size()) {
                return null;
            }


            Object v = items.get(readIndex);
            --size;

            return v;
        }

    }

    @SuppressWarnings("unchecked")
    public final void enqueue(AVShowBeen obj) {

        synchronized ("LIMIT_QUEUE") {

            writeIndex = (writeIndex + 1) % capacity;

            if (items.size() < capacity) {
                items.add(obj);

            } else {
                items.set(writeIndex, obj);
            }

            ++size;
            // Size never exceeds capacity. Overwrites do not grow it.
            if (size > capacity) {
                size = capacity;
            }

        }
    }
}
