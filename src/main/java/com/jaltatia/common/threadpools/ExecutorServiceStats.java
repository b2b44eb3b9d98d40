/*
 * Snapshot of one executor's counters, as copied by ExecutorFactory.getStats. For a
 * ThreadPoolExecutor every field is filled; for any other service only key and clz are, and the
 * numbers stay zero. The same type holds the summed total, where only three counters are set.
 */
package com.jaltatia.common.threadpools;

public class ExecutorServiceStats {

    public String key;
    public int activeCount;
    public long completedTaskCount;
    public int corePoolSize;
    public long keepAliveTime;
    public int largestPoolSize;
    public int maximumPoolSize;
    public long taskCount;
    public String clz;

    public int getActiveCount() {
        return activeCount;
    }

    public String getClz() { return clz; }

    public long getCompletedTaskCount() {
        return completedTaskCount;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public long getKeepAliveTime() {
        return keepAliveTime;
    }

    public String getKey() {
        return key;
    }

    public int getLargestPoolSize() {
        return largestPoolSize;
    }

    public int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public long getTaskCount() {
        return taskCount;
    }
}
