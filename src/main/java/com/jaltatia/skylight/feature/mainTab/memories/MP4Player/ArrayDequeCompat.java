/*
 * Append-only circular buffer. Masking with the array length minus one wraps the indices, so the
 * array length must be a power of two. When the tail catches up with the head, the contents are
 * unrolled in order into an array twice as large. The capacity constructor leaves elements null,
 * so it must be assigned before addLast runs.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import runnables.PlayerHandler;

public class ArrayDequeCompat<E> {
    public transient Object[] elements;
    public transient int head;
    public transient int tail;

    public ArrayDequeCompat() {
        elements = new Object[16];
    }

    // 数组由调用方设置
    public ArrayDequeCompat(int capacity) {
    }

    public final void addLast(PlayerHandler task) {
        elements[tail] = task;
        int n = elements.length - 1;
        // Addition binds tighter than &, so this is (tail + 1) masked. With 16 slots, a tail of 15
        // wraps to 0.
        this.tail = n & tail + 1;
        if (tail == head) {
            int oldLength = elements.length;
            n = oldLength - head;
            int newLength = oldLength << 1;
            if (newLength >= 0) {
                Object[] newElements = new Object[newLength];
                System.arraycopy(elements, head, newElements, 0, n);
                System.arraycopy(elements, 0, newElements, n, head);
                elements = newElements;
                head = 0;
                // The head-to-end run now sits at 0..n-1 and the wrapped run follows it, so the
                // next free slot is the old length.
                tail = oldLength;
            } else {
                throw new IllegalStateException("Sorry, deque too big");
            }
        }
    }
}
