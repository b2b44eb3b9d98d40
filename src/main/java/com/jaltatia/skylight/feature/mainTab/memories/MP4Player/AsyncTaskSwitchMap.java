package com.jaltatia.skylight.feature.mainTab.memories.MP4Player;

/**
 * Tables from enum ordinal to switch case number. Unlisted constants, such as PENDING, stay 0 and
 * fall to default.
 */
public abstract class AsyncTaskSwitchMap {
    public static final int[] $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$Status = new int[AsyncTask.Status.values().length];
    public static final int[] $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$SmartSerialExecutor$ScheduleStrategy;

    static {
        // Catching NoSuchFieldError lets the table still load if a constant is missing from the
        // enum at runtime.
        try {
            $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$Status[AsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$Status[AsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$SmartSerialExecutor$ScheduleStrategy = new int[AsyncTask$SmartSerialExecutor$ScheduleStrategy.values().length];
        try {
            $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$SmartSerialExecutor$ScheduleStrategy[AsyncTask$SmartSerialExecutor$ScheduleStrategy.LIFO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$tplink$skylight$feature$mainTab$memories$MP4Player$AsyncTask$SmartSerialExecutor$ScheduleStrategy[AsyncTask$SmartSerialExecutor$ScheduleStrategy.FIFO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
