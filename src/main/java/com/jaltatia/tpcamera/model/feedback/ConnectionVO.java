/*
 * Holds three integer results of one connection attempt, which RelayVO.addData copies into its
 * parallel lists. All three read 0 until set, and the setters store any value without range
 * checks.
 */
package com.jaltatia.tpcamera.model.feedback;

public class ConnectionVO {
    private int stopReason;
    private int success;
    private int traverseTime;

    public int getStopReason() {
        return stopReason;
    }

    public int getSuccess() {
        return success;
    }

    public int getTraverseTime() {
        return traverseTime;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTraverseTime(int traverseTime) {
        this.traverseTime = traverseTime;
    }
}
