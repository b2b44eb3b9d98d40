package com.jaltatia.skylight.common.manage.multiMedia.statistics;

/**
 * One connection attempt: its result (0 is success, else the failure reason), traverse time in
 * seconds, why it stopped, bytes received and seconds watched.
 */
public class OnceConnectionVO {
    public int success;
    public int traverseTime;
    public int stopReason;
    public int flowUsed;
    public int watchTime;

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTraverseTime(int traverseTime) {
        this.traverseTime = traverseTime;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    public void setFlowUsed(int flowUsed) {
        this.flowUsed = flowUsed;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public void addUsageTime(int seconds) {
        this.watchTime += seconds;
    }
}
