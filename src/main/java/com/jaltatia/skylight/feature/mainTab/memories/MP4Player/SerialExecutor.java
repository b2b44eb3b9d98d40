/*
 * Sends tasks to AsyncTask's shared pool while fewer than processorCount threads are active, and
 * otherwise stores them in a ring deque. When the backlog reaches queueThreshold, the oldest
 * stored task is dropped. execute is synchronized, so the check and the deque update happen one
 * call at a time.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

import runnables.PlayerHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class SerialExecutor implements Executor {
    public final ArrayDequeCompat queue;
    public final ScheduleStrategy strategy;

    public static int processorCount;
    public static int queueThreshold;

    public SerialExecutor() {
        int threshold = SerialExecutor.queueThreshold;
        ArrayDequeCompat deque = new ArrayDequeCompat<>(0);
        // 容量取不小于阈值的2的幂，最小为8
        int capacity = 8;
        if (threshold >= 8) {
            // Bit smearing fills all bits below the top one: 100 gives 127, so capacity 128. An
            // exact power such as 64 also becomes 128.
            int n = threshold;
            n |= n >>> 1;
            n |= n >>> 2;
            n |= n >>> 4;
            n |= n >>> 8;
            n |= n >>> 16;
            capacity = n + 1;
            // A threshold of 2^30 or more overflows to a negative number, and the shift brings it
            // back to 2^30.
            if (capacity < 0) {
                capacity >>>= 1;
            }
        }
        deque.elements = new Object[capacity];
        queue = deque;
        strategy = ScheduleStrategy.LIFO;
        // Set only after sizing, so the first instance sees 0 and gets 8 slots. Later ones see
        // (cores + 3) * 16, which is 112 for four cores, giving 128 slots.
        SerialExecutor.queueThreshold = ((processorCount = AsyncTask.CPU_COUNT) + 3) * 16;
    }

    @Override
    public final synchronized void execute(final Runnable r) {
        PlayerHandler task = new PlayerHandler(1, this, r);
        ThreadPoolExecutor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        if (executor.getActiveCount() < processorCount) {       //活动线程数未达到CPU数
        	executor.execute(task);
        } else {
        	ArrayDequeCompat deque = queue;
        	// (tail - head) masked by length - 1 counts the queued tasks even after wraparound.
        	int i = deque.tail, j = deque.head, length = deque.elements.length-1;
        	Object obj[] = deque.elements;

        	// 队列达到阈值时丢弃队头任务
        	if (((i-j)&length) >= queueThreshold && obj[j]!=null) {
        		obj[j] = null;
        		deque.head = length&j+1;
        	}
        	deque.addLast(task);
        }
    }

}
