/*
 * Accumulates per-connection results and running totals. Each addData call appends one
 * ConnectionVO's success, traverseTime and stopReason to three parallel lists. doAddWatchTime and
 * doAddflowUsed add to integer counters that start at 0.
 */
package com.jaltatia.tpcamera.model.feedback;

import java.util.ArrayList;
import java.util.List;

public class RelayVO {
    private List<Integer> success = new ArrayList<>();
    private List<Integer> traverseTime = new ArrayList<>();
    private List<Integer> stopReason = new ArrayList<>();
    private int watchTime = 0;
    private int flowUsed = 0;

    /**
     * Appends to all three lists together, so entry i of each list comes from the same
     * ConnectionVO. A null argument throws NullPointerException before anything is added.
     */
    public void addData(ConnectionVO connectionVO) {
        this.success.add(connectionVO.getSuccess());
        this.traverseTime.add(connectionVO.getTraverseTime());
        this.stopReason.add(connectionVO.getStopReason());
    }

    /**
     * Adds to the running total, so 30 followed by 15 gives 45. int addition wraps on overflow.
     */
    public void doAddWatchTime(int second) {
        this.watchTime += second;
    }

    public void doAddflowUsed(int second) {
        this.flowUsed += second;
    }

    public int getFlowUsed() {
        return flowUsed;
    }

    /**
     * Getters return the live lists, not copies. Each list setter replaces one list on its own, so
     * after it the three lists need not line up by index.
     */
    public List<Integer> getStopReason() {
        return stopReason;
    }

    public List<Integer> getSuccess() {
        return success;
    }

    public List<Integer> getTraverseTime() {
        return traverseTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setFlowUsed(int flowUsed) {
        this.flowUsed = flowUsed;
    }

    public void setStopReason(List<Integer> stopReason) {
        this.stopReason = stopReason;
    }

    public void setSuccess(List<Integer> success) {
        this.success = success;
    }

    public void setTraverseTime(List<Integer> traverseTime) {
        this.traverseTime = traverseTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }
}
