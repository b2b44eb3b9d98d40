/*
 * Lookup tables from enum ordinals to case numbers for switches on AsyncTask.Status and
 * ScheduleStrategy. Constants left unmapped, such as PENDING, stay 0. Each entry tolerates a
 * NoSuchFieldError when a constant is absent at run time, leaving that slot 0.
 */
package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

public abstract class AsyncTaskSwitchMap {
    public static final int[] STATUS_SWITCH_MAP = new int[AsyncTask.Status.values().length];
    public static final int[] SCHEDULE_STRATEGY_SWITCH_MAP;

    static {
        try {
            STATUS_SWITCH_MAP[AsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            STATUS_SWITCH_MAP[AsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        SCHEDULE_STRATEGY_SWITCH_MAP = new int[ScheduleStrategy.values().length];
        try {
            SCHEDULE_STRATEGY_SWITCH_MAP[ScheduleStrategy.LIFO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SCHEDULE_STRATEGY_SWITCH_MAP[ScheduleStrategy.FIFO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
