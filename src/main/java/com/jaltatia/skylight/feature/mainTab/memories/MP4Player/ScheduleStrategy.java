package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

/**
 * Order for taking queued tasks. SerialExecutor always picks LIFO.
 */
public enum ScheduleStrategy {
    /**
     * Last in first out
     */
    LIFO,
    /**
     * First in first out
     */
    FIFO;

    private ScheduleStrategy() {

    }
}
